/*
 * Backs the room create and settings screens: it loads host info, room labels, blacklists, manager
 * lists and hot-word lists, and it submits room creation and edits. Most calls run through
 * launchCommon against a RoomReposity obtained with getRepo2. Their results go either to lazily
 * created LiveData fields or straight to a LifeCircleCallBack. Creating or editing a room with a
 * new cover goes instead through a multipart UploadRequest, whose callbacks parse the JSON and
 * switch to the main thread before setting the same LiveData. Several methods read the shared
 * AudioRoomManager.roomSession for the room id or IM group, so they expect an active session: some
 * force it with !!, others fall back to an empty string.
 */
package com.quararen.living.create

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.meldenix.vm.BaseViewModel
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.been.BaseBean
import com.quararen.base.been.BlackUserBean
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.ManagerBean
import com.quararen.base.been.ManagerInfoBean
import com.quararen.base.been.RoleSetBean
import com.quararen.base.been.base.CommonParseModel
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.room.CreateChatBean
import com.quararen.base.been.room.JoinChatBean
import com.quararen.base.been.room.RoomlabelBean
import com.quararen.base.ext.getRepo2
import com.quararen.base.ext.launchCommon
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.helper.im.ImSender
import com.quararen.base.helper.im.MsgUtils
import com.quararen.base.service.room.RoomReposity
import com.quararen.json.JsonUtil
import com.quararen.renovace2.request.upload.UploadListener
import com.quararen.renovace2.request.upload.UploadRequest
import com.quararen.ut.MainThreadHelper
import com.galmeto.base.config.UploadHttpConfig
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.ext.asToast
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response
import org.json.JSONObject
import java.io.File

class CreateRoomVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    /**
     * Filled by loadChatInfo with the result of getHostInfo.
     */
    val chatInfoLiveData: MutableLiveData<JoinChatBean.HostInfoBean> by lazy {
        MutableLiveData<JoinChatBean.HostInfoBean>()
    }

    /**
     * 房间标签
     */
    val roomLabelLiveData: MutableLiveData<List<RoomlabelBean>> by lazy {
        MutableLiveData<List<RoomlabelBean>>()
    }
    /**
     * Set by two paths: the repository createChat result when action is 2, or the data object of
     * the createRoom upload response.
     */
    val createRoomLiveData: MutableLiveData<CreateChatBean> by lazy {
        MutableLiveData<CreateChatBean>()
    }

    /**
     * 更新房间结果
     */
    val updateInfoLiveData: MutableLiveData<BaseBean> by lazy {
        MutableLiveData<BaseBean>()
    }
    /**
     * Filled only by loadDeployList; saveDeployList does not refresh it.
     */
    val deployListLiveData: MutableLiveData<List<String>> by lazy {
        MutableLiveData<List<String>>()
    }


    /**
     * Parsed once and shared by both uploads as the content type of the icon part;
     * toMediaTypeOrNull gives null if the string cannot be parsed.
     */
    private val jpegMediaType: MediaType? = "image/jpeg; charset=utf-8".toMediaTypeOrNull()

    /**
     * 获取封面上传的媒体类型
     */
    val mediaType
        get() = jpegMediaType

    /**
     * Holds the parsed sendRoomEvent response from toggleHat.
     */
    val capSwitchLiveData: MutableLiveData<CommonParseModel<Any>> by lazy {
        MutableLiveData<CommonParseModel<Any>>()
    }

    /**
     * Filled from the host_info of a joinChat response, unlike chatInfoLiveData, which uses
     * getHostInfo.
     */
    val houseInfoLiveData: MutableLiveData<JoinChatBean.HostInfoBean> by lazy {
        MutableLiveData<JoinChatBean.HostInfoBean>()
    }

    /**
     * Both steps run in one coroutine, so the label request starts only after getHostInfo returns
     * and is skipped if it throws; loadRoomLabel then launches its own coroutine.
     */
    fun loadChatInfo(roomId: String,type:Int) {
        launchCommon {
            // 获取房间信息
            chatInfoLiveData.value =
                getRepo2(this@CreateRoomVm, RoomReposity::class.java).getHostInfo(roomId)

            loadRoomLabel(type)
        }
    }
    fun loadHouseInfo(roomId: String) {
        launchCommon {
            val hostInfo=getRepo2(this@CreateRoomVm, RoomReposity::class.java).joinChat(roomId)
            houseInfoLiveData.value = hostInfo.data.host_info
        }
    }

    //获取黑名单
    fun loadBlackList(uid: String, callBack: LifeCircleCallBack<ArrayList<BlackUserBean.ListBean>>) {
        // Sends 0 for the two numeric arguments and converts the session roomId to Int, so it
        // needs an active session whose roomId parses as an integer.
        launchCommon {
            val data =
                getRepo2(this@CreateRoomVm, RoomReposity::class.java).getBlackUserList(
                    uid,
                    0,
                    0,
                    AudioRoomManager.roomSession?.roomId!!.toInt()
                )
            // Only the inner list of the response reaches the caller.
            callBack.onSuccess(data.data.list)
        }
    }

    //获取管理员信息
    fun loadManagerInfo(roomId: String, callBack: LifeCircleCallBack<ManagerInfoBean>) {
        launchCommon {
            // Queries manager info for the logged-in user's uid, not for any user chosen on
            // screen.
            val uid = UserInfoManager.instance.uid
            val data =
                getRepo2(this@CreateRoomVm, RoomReposity::class.java).getManagerInfo(
                    uid,
                    roomId
                )
            callBack.onSuccess(data.data)
        }
    }

    /**
     * 加载房间标签
     */
    fun loadRoomLabel(type: Int) {
        launchCommon {
            // Type 2 selects getRoomLabels and any other value selects getAllRoomLabels;
            // loadChatInfo(id, 2), for example, ends in getRoomLabels.
            if (type == 2) {

                roomLabelLiveData.value =
                    getRepo2(this@CreateRoomVm, RoomReposity::class.java)
                        .getRoomLabels()
            } else {
                roomLabelLiveData.value =
                    getRepo2(this@CreateRoomVm, RoomReposity::class.java)
                        .getAllRoomLabels()
            }
        }
    }


    fun removeFromBlackList(ouid: String, callBack: LifeCircleCallBack<BaseBean>) {
        launchCommon {
            // With no session the request goes out with an empty room id.
            val roomId = AudioRoomManager.roomSession?.roomId ?: ""
            val data =
                getRepo2(this@CreateRoomVm, RoomReposity::class.java).updateRoomSetting(
                    UserInfoManager.instance.uid, ouid, roomId,
                    "cancel"
                )
            callBack.onSuccess(data.data)
        }
    }

    /**
     * Routes to one of four requests. An empty room_id means create, otherwise update, and action
     * 2 means the plain repository call, any other value the multipart upload. For example,
     * room_id "" with action 2 calls createChat, while a non-empty room_id with action 1 calls
     * updateRoom.
     */
    fun submitRoomInfo(
        room_id: String, name: String,
        icon: String,
        backdrop: String,
        type: String,
        micSwitchType: String, way: String, password: String,
        note: String,
        label: String,
        action: Int,
        topic: String,
        hat: String
    ) {
        // Validation runs synchronously before any coroutine starts; on failure only a toast is
        // shown and no LiveData is set.
        if (name.isEmpty()) {
            toast("房间名不可为空")
            return
        }
        if (icon.isEmpty()) {
            toast("房间封面不可为空")
            return
        }
        // x_note, with its default welcome text, is passed only to createChat; the other three
        // branches send note as given, even when empty.
        var x_note = note
        if (x_note.isEmpty()) {
            x_note = "欢迎来到房间，请大家绿色文明聊天，违规可能会被封停账号哦~~~~"
        }
        launchCommon {
            if (room_id.isNotEmpty()) {
                // This update passes icon and backdrop as strings with no file upload and omits
                // type, way, password, topic and hat.
                if (action == 2) {
                    updateInfoLiveData.value =
                        getRepo2(this@CreateRoomVm, RoomReposity::class.java)
                            .updateRoomInfo(room_id, name, icon, note, label, micSwitchType,backdrop)
                } else {
                    val uid = UserInfoManager.instance.uid
                    // Uses the session roomId rather than the room_id argument, so a session must
                    // be active.
                    updateRoom(
                        uid, AudioRoomManager.roomSession?.roomId!!, name,
                        icon,
                        backdrop,
                        type,
                        way,
                        password,
                        note,
                        label,
                        topic,
                        hat
                    )
                }
            } else {
                if (action == 2) {
                    createRoomLiveData.value = getRepo2(this@CreateRoomVm, RoomReposity::class.java)
                        .createChat(name, icon, x_note, label, backdrop)
                } else {
                    val uid = UserInfoManager.instance.uid
                    // createRoom does not suspend; it starts the upload and returns, and the
                    // coroutine finishes before the response arrives.
                    createRoom(
                        uid, name,
                        icon,
                        backdrop,
                        type,
                        way,
                        password,
                        note,
                        label,
                        topic,
                        hat
                    )
                }
            }
        }
    }

    /**
     * Despite its name it calls removeRoomUser with the type and content. The success toast
     * follows whenever the call returns, without checking the response; the callback is optional.
     */
    fun saveDeployList(type: String, content: String, callBack: LifeCircleCallBack<BaseBean>? = null) {
        launchCommon {
            val data =
                getRepo2(this@CreateRoomVm, RoomReposity::class.java).removeRoomUser(
                    type,
                    AudioRoomManager.roomSession?.roomId ?: "", content
                )
            toast("保存成功")
            callBack?.onSuccess(data)
        }
    }


    /**
     * icon is wrapped in a File, so it must be a local image path. The other values go as form
     * fields to HOST_URL plus the chat_create path, and the outcome lands in createRoomLiveData or
     * in a toast.
     */
    fun createRoom(
        uid: String, name: String,
        icon: String,
        backdrop: String,
        type: String,
        way: String,
        password: String,
        note: String,
        label: String,
        topic: String,
        hat: String
    ) {
        //上传
        "封面上传中".asToast(getApplication<Application>())
        UploadRequest(UploadHttpConfig::class.java).url(EnvironmentConfig.HOST_URL + "/voice/chat/chat_create")
            .addFile(UploadRequest.FileInput(File(icon), "icon", jpegMediaType))
            .addParam("uid", uid)
            .addParam("name", name)
            .addParam("backdrop", backdrop)
            .addParam("type", type)
            .addParam("way", way)
            .addParam("password", password)
            .addParam("note", note)
            .addParam("label", label)
            .addParam("topic", topic)
            .addParam("hat", hat)
            .upload(object : UploadListener() {
                override fun onSuccess(response: Response?) {
                    // The body is read once and trimmed before JSON parsing; optInt gives 0 when
                    // "code" is missing, which leads to the error branch.
                    val responseString = response?.body?.string()?.trim()?.toString()
                    val json = JSONObject(responseString)
                    val code = json.optInt("code")
                    // LiveData.value may be set only on the main thread, and the upload callback
                    // is not assumed to run there, so both branches are posted to it.
                    MainThreadHelper.runOnMainThread {
                        if (code == 200) {
                            // Only the nested data object is mapped into CreateChatBean.
                            val data = json.getJSONObject("data")
                            createRoomLiveData.value = JsonUtil.fromJson(
                                data.toString(),
                                CreateChatBean::class.java
                            )
                        } else {
                            // For any code other than 200 the server message is toasted and
                            // createRoomLiveData is left unchanged, so observers get nothing.
                            val message = json.optString("message")
                            message.asToast(getApplication<Application>())
                        }
                    }

                }

                override fun onError(throwable: Throwable?) {
                    // After the base handling, the error message is toasted on the main thread; a
                    // throwable with no message shows nothing.
                    super.onError(throwable)
                    MainThreadHelper.runOnMainThread {
                        throwable?.message?.asToast(getApplication<Application>())
                    }
                }
            })
    }

    /**
     * Mirrors createRoom but posts to the chat_set path with room_id. Success maps data to
     * BaseBean in updateInfoLiveData, the same field the repository update path fills, so one
     * observer covers both.
     */
    fun updateRoom(
        uid: String, room_id: String, name: String,
        icon: String,
        backdrop: String,
        type: String,
        way: String,
        password: String,
        note: String,
        label: String,
        topic: String,
        hat: String
    ) {
        //上传
        "封面上传中".asToast(getApplication<Application>())
        UploadRequest(UploadHttpConfig::class.java).url(EnvironmentConfig.HOST_URL + "/voice/chat/chat_set")
            .addFile(UploadRequest.FileInput(File(icon), "icon", jpegMediaType))
            .addParam("uid", uid)
            .addParam("room_id", room_id)
            .addParam("name", name)
            .addParam("backdrop", backdrop)
            .addParam("type", type)
            .addParam("way", way)
            .addParam("password", password)
            .addParam("note", note)
            .addParam("label", label)
            .addParam("topic", topic)
            .addParam("hat", hat)
            .upload(object : UploadListener() {
                override fun onSuccess(response: Response?) {
                    val responseString = response?.body?.string()?.trim()?.toString()
                    val json = JSONObject(responseString)
                    val code = json.optInt("code")

                    MainThreadHelper.runOnMainThread {
                        // Same rule as in createRoom: 200 sets the LiveData, and any other code
                        // toasts the server message.
                        if (code == 200) {
                            val data = json.getJSONObject("data")
                            updateInfoLiveData.value = JsonUtil.fromJson(
                                data.toString(),
                                BaseBean::class.java
                            )
                        } else {
                            val message = json.optString("message")
                            message.asToast(getApplication<Application>())
                        }
                    }

                }

                override fun onError(throwable: Throwable?) {
                    super.onError(throwable)
                    MainThreadHelper.runOnMainThread {
                        throwable?.message?.asToast(getApplication<Application>())
                    }
                }
            })
    }


    /**
     * Order matters here. The callback gets the server result first, then the passed ManagerBean
     * is updated in place, a toast is shown and a ROLE_SET message goes to the room's IM group.
     * The last step needs a session with imGroupId and roomId that is a ChatRoomInfo.
     */
    fun setUserRole(
        roomId: String, userId: String,
        userInfo: ManagerBean,
        callBack: LifeCircleCallBack<RoleSetBean>
    ) {
        launchCommon({
            val data =
                getRepo2(this@CreateRoomVm, RoomReposity::class.java).setRole(
                    roomId,
                    userId,
                    UserInfoManager.instance.uid
                )
            callBack.onSuccess(data.data)
            // The server's returned role, not the previous state, picks the text: user_role 0 for
            // nickname "A" sets is_manager to 0 and gives "A被解除了管理员权限", and any other value sets 1
            // and the promotion text.
            var content: String = when (data.data.user_role) {
                0 -> {
                    userInfo.is_manager = 0
                    userInfo.nickname + "被解除了管理员权限"
                }

                else -> {
                    userInfo.is_manager = 1
                    userInfo.nickname + "被设置为管理员"
                }
            }
            toast(content)
            //通知角色更改
            ImSender.instance.send2GroupMessage(
                AudioRoomManager.roomSession?.imGroupId!!,
                MsgUtils.instance.buildMsgJson(
                    MsgType.ROLE_SET,
                    AudioRoomManager.roomSession?.roomId!!,
                    content,
                    (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo
                ),
                null
            )
        })
    }

    /**
     * Searches room users by keyword through getManagerList, sending the logged-in uid and a fixed
     * 1 as the last argument.
     */
    fun searchRoomUser(
        roomId: String, keyWord: String,
        callBack: LifeCircleCallBack<List<ManagerBean>>
    ) {
        launchCommon {
            val result =
                getRepo2(this@CreateRoomVm, RoomReposity::class.java).getManagerList(
                    UserInfoManager.instance.uid,
                    roomId,
                    keyWord,
                    1
                )
            callBack.onSuccess(result.data)

        }
    }

    fun addToBlackList(ouid: String, callBack: LifeCircleCallBack<BaseBean>) {
        launchCommon {
            val roomId = AudioRoomManager.roomSession?.roomId ?: ""
            val data =
                getRepo2(this@CreateRoomVm, RoomReposity::class.java).updateRoomSetting(
                    UserInfoManager.instance.uid, ouid, roomId,
                    "add"
                )
            callBack.onSuccess(data.data)
        }
    }

    /**
     * type is passed through unchanged to getHotWords, and the resulting list replaces
     * deployListLiveData.
     */
    fun loadDeployList(type: String) {
        launchCommon {
            deployListLiveData.value = getRepo2(this@CreateRoomVm, RoomReposity::class.java).getHotWords(
                type
            )
        }
    }

    /**
     * Sends "1" or "0" as the switch value. With no session, meUid.toString() sends the text
     * "null" and the room id is empty. The success toast follows whenever the call returns.
     */
    fun toggleHat(enable: Boolean) {
        launchCommon {
            capSwitchLiveData.value = getRepo2(this@CreateRoomVm, RoomReposity::class.java)
                .sendRoomEvent(
                    AudioRoomManager.roomSession?.meUid.toString(),
                    if (enable) "1" else "0",
                    AudioRoomManager.roomSession?.roomId ?: ""
                )
            toast(if (enable) "开启成功" else "关闭成功")
        }

    }
}
