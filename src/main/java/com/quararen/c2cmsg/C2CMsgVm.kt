/*
 * View model for one-to-one chat screens that fetches peer profiles and friendship state from the
 * Tencent IM SDK, and blacklist, fans group, system message and user data through UserReposity.
 * Results reach the UI in one of two ways: through callbacks the caller passes in, or through
 * lazily created LiveData fields that observers subscribe to. IM SDK calls finish on SDK
 * callbacks. Repository calls run inside launchCommon and assign LiveData values there. The
 * methods share no mutable state apart from those LiveData fields and the conversation beans that
 * callers pass in.
 */
package com.quararen.c2cmsg

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.fenrinor.base_mvvm.mvvm.SmartRefreshCall
import com.meldenix.vm.BaseViewModel
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.been.ConversationBean
import com.quararen.base.been.FansGroupInfoModel
import com.quararen.base.been.MessageBean
import com.quararen.base.been.base.CommonParseModel
import com.quararen.base.config.EnvironmentConfig
import com.quararen.base.ext.getRepo
import com.quararen.base.ext.launchCommon
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.helper.im.ImHelper
import com.quararen.base.service.user.UserReposity
import com.quararen.base.utils.StringUtil
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMFriendCheckResult
import com.tencent.imsdk.v2.V2TIMFriendInfoResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback

class C2CMsgVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    val systemMsgLiveData: MutableLiveData<ArrayList<MessageBean.ListBean>> by lazy { MutableLiveData<ArrayList<MessageBean.ListBean>>() }

    val userUpdateLiveData: MutableLiveData<ConversationBean> by lazy { MutableLiveData<ConversationBean>() }

    val groupInfoLiveData by lazy { MutableLiveData<CommonParseModel<FansGroupInfoModel>>() }



    /**
     * Builds a ConversationBean for one peer by chaining two SDK calls. The friendship check runs
     * first, and the profile fetch starts only from its success, so either error path ends without
     * calling lifeCircleCallBack.
     */
    fun loadConversationUserInfo(id: String, lifeCircleCallBack: LifeCircleCallBack<ConversationBean>) {
        var id = id
        val prefix = EnvironmentConfig.current().environment.prefix
        // The environment prefix is prepended only when it appears nowhere in the id, because the
        // check uses contains rather than startsWith.
        if (!id.contains(prefix)) {
            id = prefix + id
        }
        val finalId = id
        val idList: MutableList<String> = ArrayList()
        idList.add(finalId)
        V2TIMManager.getFriendshipManager().checkFriend(idList,
            2,
            object : V2TIMValueCallback<List<V2TIMFriendCheckResult>> {
                override fun onSuccess(v2TIMFriendCheckResults: List<V2TIMFriendCheckResult>) {
                    V2TIMManager.getFriendshipManager()
                        .getFriendsInfo(idList, object : V2TIMValueCallback<List<V2TIMFriendInfoResult>?> {
                            override fun onError(code: Int, desc: String) {
                                // 获取好友信息失败
                            }

                            override fun onSuccess(v2TIMFriendInfoResults: List<V2TIMFriendInfoResult>?) {
                                lifeCircleCallBack.onSuccess(ConversationBean().apply {
                                    // A profile role of 10 maps to isRobot 1. Every other role
                                    // maps to 0.
                                    isRobot = if (v2TIMFriendInfoResults?.get(0)!!.friendInfo.userProfile.role == 10) 1 else 0
                                    gender = v2TIMFriendInfoResults?.get(0)!!.friendInfo.userProfile.gender
                                    face = v2TIMFriendInfoResults?.get(0)!!.friendInfo.userProfile.faceUrl
                                    // Only a check resultType of 0 gives relation 0. Any other
                                    // type gives 1.
                                    relation =
                                        if (v2TIMFriendCheckResults[0].resultType == 0
                                        ) 0 else 1
                                    // An empty or null nickname falls back to the user ID passed
                                    // through StringUtil.formatUserId.
                                    if (v2TIMFriendInfoResults?.get(0)!!.friendInfo.userProfile.nickName.isNullOrEmpty()) {
                                        nickname = StringUtil.formatUserId(v2TIMFriendInfoResults?.get(0)!!.friendInfo.userID)
                                    } else {
                                        nickname = v2TIMFriendInfoResults?.get(0)!!.friendInfo.userProfile.nickName
                                    }

                                    user_id = v2TIMFriendInfoResults?.get(0)!!.friendInfo.userID
                                    identifier = v2TIMFriendInfoResults?.get(0)!!.friendInfo.userID
                                })
                            }
                        })
                }

                override fun onError(code: Int, desc: String) {

                }
            })
    }


    /**
     * Reports true only when the repository's black field equals 1.
     */
    fun checkBlack(id:String, lifeCircleCallBack: LifeCircleCallBack<Boolean>) {
        launchCommon({
            val reposity=getRepo(UserReposity::class.java)
            val baseBlackBean = reposity.isBlack(id)
            lifeCircleCallBack.onSuccess(baseBlackBean.black==1)
        })
    }

    fun fansGroupMsgInfo(auid:String) {
        launchCommon({
            val reposity=getRepo(UserReposity::class.java)
            val fansGrouInfo = reposity.fansGroupInfo(auid)
            // The whole parse model is posted, not just the FansGroupInfoModel inside it, so
            // observers must unwrap it themselves.
            groupInfoLiveData.value=fansGrouInfo
        })
    }

    /**
     * 获取系统消息 会话Id
     */
    fun getSystemConversationId(): String = "20000"


    val systemConversation: MutableLiveData<ConversationBean> by lazy { MutableLiveData<ConversationBean>() }

    val strangerConversation: MutableLiveData<ConversationBean> by lazy { MutableLiveData<ConversationBean>() }


    /**
     * 加载会话列表
     */
    fun loadConversations(
        page: Int,
        lifeCircleCallBack: SmartRefreshCall<ConversationBean>
    ) {

        // Serves the conversation list already cached by ImHelper instead of querying the SDK
        // again.
        notifyConversations(page, ImHelper.conversationList2, lifeCircleCallBack)
    }


    /**
     * 通知会话列表，列表为空时不回调
     */
    private fun notifyConversations(
        page: Int,
        list: List<ConversationBean>,
        call: SmartRefreshCall<ConversationBean>
    ) {
        // The ids list is used only to detect an empty input, and the beans themselves are passed
        // through unchanged.
        val ids = mutableListOf<String>()
        list.forEach { bean ->
            run {
                ids.add(bean.identifier)
            }
        }

        if (ids.size <= 0) {
            return
        }
        call.onSuccess(list)

    }

    /**
     * Fills nickname, face, gender and isRobot into the given beans in place, by matching each
     * bean's user_id against the returned profiles. Every bean that shares a matching user_id gets
     * updated.
     */
    fun fetchAllConversationInfo(
        conversationBeans: List<ConversationBean>,
        lifeCircleCallBack: SmartRefreshCall<ConversationBean>
    ) {
        val ids = arrayListOf<String>()
        conversationBeans.forEach { ids.add(it.user_id) }

        if(ids.size>0){
            V2TIMManager.getInstance().getUsersInfo(ids, object : V2TIMValueCallback<List<V2TIMUserFullInfo>> {
                override fun onSuccess(t: List<V2TIMUserFullInfo>?) {
                    // A null result produces no callback.
                    t?.let {
                        t.forEach {
                            conversationBeans.forEach { it1 ->
                                if (it1.user_id == it.userID) {
                                    // Here an empty nickname falls back to the raw userID, without
                                    // the formatting that loadConversationUserInfo applies.
                                    it1.nickname = if (it.nickName.isNullOrEmpty()) it.userID else it.nickName
                                    it1.face = it.faceUrl
                                    it1.gender = it.gender
                                    it1.isRobot = if (it.role == 10) 1 else 0
                                }
                            }
                        }
                        // Receives the same list object that was passed in, now with any matched
                        // profiles merged into it.
                        lifeCircleCallBack.onSuccess(conversationBeans)
                    }
                }

                // On failure the caller still receives the beans, with whatever fields they
                // already held.
                override fun onError(code: Int, desc: String?) {
                    lifeCircleCallBack.onSuccess(conversationBeans)
                }

            })
        }else{
            // With no ids there is nothing to query, so an empty list is delivered right away.
            lifeCircleCallBack.onSuccess(listOf())
        }



    }

    fun loadSystemMsgList(page: Int) {
        launchCommon({
            val reposity=getRepo(UserReposity::class.java)
            // The page number is sent as a string together with the current login token.
            var systemMsgFeeds= reposity.systemMessages(page.toString(), UserInfoManager.instance.loginToken)
            // Only the list part of the response is posted to observers.
            systemMsgLiveData.value = systemMsgFeeds.list
        })
    }

    fun updateUserInfo(userId:String) {
        launchCommon({
            val reposity=getRepo(UserReposity::class.java)
            // The repository's returned ConversationBean replaces the previous value for
            // observers.
            userUpdateLiveData.value = reposity.updateUserInfo(userId, UserInfoManager.instance.loginToken)
        })
    }

    /**
     * Returns true as soon as the delete request is handed to the SDK. The actual outcome arrives
     * later through back.
     */
    fun deleteConversation(peer:String, back:V2TIMCallback ): Boolean {
        V2TIMManager.getConversationManager().deleteConversation(peer,back)
        return true
    }

}
