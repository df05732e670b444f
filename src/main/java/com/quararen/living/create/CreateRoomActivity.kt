/*
 * Builds the screen for creating a new audio room or radio station (roomType 2), or for editing
 * one when a chat_id is passed. initViewData reads the intent and router parameters and changes
 * the layout for stations. When the user is the room host, it also fills the form from the
 * hostInfo extra. It then asks createRoomVm for the house info and the room labels.
 * observeLiveData turns each result from the view model into a form update, a finish, or a room
 * join. The fields iconPath, backdropPath, labelId, pickTarget and topic hold the user's choices
 * until the submit button sends them to submitRoomInfo.
 */
package com.quararen.living.create

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.fenrinor.asbroom.PkType
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.fenrinor.mediapicker.PickCallback
import com.fenrinor.mediapicker.Size
import com.fenrinor.vmannotation.vm
import com.quararen.base.BaseToolbarActivity
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.room.JoinChatBean
import com.quararen.base.dialog.CommonDialogBuild
import com.quararen.base.dialog.CommonDialogListener
import com.quararen.base.helper.RoomJoinOpt
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.utils.ImgUtil
import com.quararen.living.R
import com.quararen.living.adapter.ChatTypeAdapter
import com.quararen.living.dialog.RoomTopicDialog
import com.quararen.living.view.InterceptRadioGroup
import com.quararen.matisse.KdMatisse
import com.quararen.prouter.PRouter
import kotlinx.android.synthetic.main.chatting_activity_create_chat.*
import kotlin.jvm.JvmField

@Route(path = "/liveroomm/createRoom")
class CreateRoomActivity : BaseToolbarActivity() {

    //获取RouterLink需要传递的参数
    @Autowired(name = "chat_id")
    @JvmField
    var chatId: String = ""
    /**
     * Read straight from the "chat_id" intent extra in initViewData, separately from the
     * router-injected chatId; it is only passed to ChatManagerActivity.
     */
    private var chatInfoChatId: String = ""
    //1.创建房间  2.创建电台
    @Autowired(name = "type")
    @JvmField
    var roomType = 0


    //详细信息的bean，需要赋值
    var hostinfo: JoinChatBean.HostInfoBean? = null

    /**
     * lateinit, so it must be assigned before initViewData calls loadHouseInfo and loadRoomLabel,
     * or Kotlin throws UninitializedPropertyAccessException.
     */
    @vm
    lateinit var createRoomVm: CreateRoomVm

    override fun getLayoutId(): Int {
        return R.layout.chatting_activity_create_chat
    }

    override fun getToolBarTitle(): String {
        // roomType 2 with a non-empty chatId gives the "set station" title, roomType 2 with an
        // empty chatId gives the "open station" title, and any other roomType gives the room
        // title.
        return if (roomType == 2) if (chatId.isNotEmpty()) "设置电台" else "开启电台" else "设置房间"
    }

    override fun initViewData() {
        super.initViewData()
        // At this point injection has not run, so roomType is still 0 and this first call always
        // shows the room title.
        titleTv.text = getToolBarTitle()
        chatInfoChatId = intent.getStringExtra("chat_id").orEmpty()
        hostinfo = intent.getParcelableExtra("hostInfo")
        // Injection must come before every read of chatId and roomType below, because both keep
        // their defaults ("" and 0) until it runs. The title is set again right after so it
        // reflects the injected type.
        ARouter.getInstance().inject(this)
        titleTv.text = getToolBarTitle()



        // Stations hide the mic count, password, mic mode and topic rows, show the mic type row,
        // and rename the name, cover, label and notice captions.
        if (roomType == 2) {
            chat_mic_layout.visibility = View.GONE
            chat_password_layout.visibility = View.GONE
            chat_mic_way_layout.visibility = View.GONE
            room_topic_layout.visibility = View.GONE
            chat_mic_type_layout.visibility = View.VISIBLE

            chat_name_tip.text = "电台名称"
            chat_icon_tv.text = "电台封面"
            chat_mic_type_tv.text = "电台标签"
            chat_notice_tip.text = "电台公告"
        }
       // Prefills the form only for the room host. If hostinfo is null, each comparison fails, so
       // the form falls to eight_mic, allow_invite and a closed cap game.
       when(AudioRoomManager.isRoomHost()){
           true->{
               chat_name_et.setText(hostinfo?.getName())
               //麦位数 0 4麦 1 8麦
               if(hostinfo?.getType()==0){
                   mic_radio.check(R.id.four_mic)
               }else{
                   mic_radio.check(R.id.eight_mic)
               }
               //上麦模式 0 自由  1 麦位锁定
               if(hostinfo?.getWay()==0){
                   mic_power_radio.check(R.id.all_allow)
               }else{
                   mic_power_radio.check(R.id.allow_invite)
               }
               //帽子玩法是否开启  1开启，0关闭
               if(hostinfo?.getCharm_type()==1){
                   cap_mic_radio.check(R.id.cap_mic_open)
               }else{
                   cap_mic_radio.check(R.id.cap_mic_close)
               }


               chat_password_et.setText(hostinfo?.getPassword())

               chat_notice_et.setText(hostinfo?.getNote())
               // May become null here; the submit button then does nothing, because it runs only
               // through iconPath?.let.
               iconPath=hostinfo?.getIcon()
               ImgUtil.showImage(this,hostinfo?.getIcon(),chat_icon)
           }
           false->{}

       }


        //如果是房主，展示黑名单
        if (chatId.isNotEmpty() && AudioRoomManager.isRoomHost()) {
            chat_black_btn.visibility = View.VISIBLE
            chat_manager_btn.visibility = View.VISIBLE
        } else {
            //其他用户只能展示黑名单入口
            chat_manager_btn.visibility = View.GONE
            chat_black_btn.visibility = View.GONE
            if (AudioRoomManager.isRoomManager()) {
                chat_black_btn.visibility = View.VISIBLE
            }
        }

        //房间有麦状态的设置用户
        if (roomType == 2 && chatId.isNotEmpty() && AudioRoomManager.isRoomHost()) {
            station_mic_st.visibility = View.VISIBLE
        }


        // House info is fetched only when editing an existing room; its result reaches
        // fillFromHostInfo through houseInfoLiveData.
        if (!TextUtils.isEmpty(chatId)) {
            create_chat.text = "保存"
            createRoomVm.loadHouseInfo(chatId)
        } else {
            create_chat.text = "保存"
        }
        // Labels are always requested for the current roomType, and they arrive in
        // roomLabelLiveData.
        createRoomVm.loadRoomLabel(roomType)
        bindListeners()
    }



    override fun observeLiveData() {
        createRoomVm.houseInfoLiveData.observe(this, {
            fillFromHostInfo(it)
        })



        createRoomVm.roomLabelLiveData.observe(this, {
            // Marks the label matching labelId as preselected. labelId stays 1 until
            // fillFromHostInfo sets it; labels that come first are marked again there.
            it.forEach { labelBean ->
                if (labelBean.id == labelId) {
                    labelBean.isSelected = true
                }
            }
            // A new adapter and a 3-column grid are built on each label emission, so any selection
            // state that was not written into the beans is lost.
            val chatTypeAdapter = ChatTypeAdapter(it)
            rv_chat_type.adapter = chatTypeAdapter
            rv_chat_type.layoutManager = GridLayoutManager(this, 3)
            chatTypeAdapter.setOnSelectedListener(object : ChatTypeAdapter.OnSelectedListener {
                // The selected label's id becomes labelId, which submit sends as a string.
                override fun onSelected(labelId1: Int) {
                    labelId = labelId1
                }
            })
        })

        // Any update result returns RESULT_OK to the caller and closes the screen.
        createRoomVm.updateInfoLiveData.observe(this, {
            setResult(Activity.RESULT_OK)
            finish()
        })

        // The new room id is stored on the cached user as radio_room_id for stations, or as
        // room_id otherwise, and then saved. If there is no cached user, the save is skipped, but
        // the join and finish still happen.
        createRoomVm.createRoomLiveData.observe(this, {
            val userInfoBean = UserInfoManager.getUserInfo()
            if (roomType == 2) {
                userInfoBean?.radio_room_id = it.room_id
            } else {
                userInfoBean?.room_id = it.room_id
            }

            userInfoBean?.let { UserInfoManager.updateUserInfo(it) }
            RoomJoinOpt.joinRoom(this, it.room_id)
            finish()
        })


        // Writes the cap state into the current session's host_info. The value is read from
        // cap_mic_open at the moment of emission: checked gives 1, unchecked gives 0.
        createRoomVm.capSwitchLiveData.observe(this, {
            if (AudioRoomManager.getRoomSession() != null) {
                (AudioRoomManager.getRoomSession() as ChatRoomInfo).joinChatBean.host_info.charm_type =
                    if (cap_mic_open.isChecked) {
                        1
                    } else {
                        0
                    }
            }
        })
    }

    /**
     * Nullable because it can come from hostinfo.getIcon(); submit needs it to be non-null.
     */
    private var iconPath: String? = ""
    private var backdropPath: String = ""
    /**
     * Defaults to 1 until loaded house info or a user selection replaces it.
     */
    private var labelId: Int = 1
    /**
     * 1 sends a picked image to the icon, and 2 sends it to the background. The click listeners
     * set it before opening the picker.
     */
    private var pickTarget = 1
    /**
     * Set only by RoomTopicDialog and submitted as is; it starts empty.
     */
    private var topic: String = ""
    private val pickCallback = object : PickCallback {
        override fun onSuccess(pathList: List<String>) {
            // Only the first returned path is used, so the callback expects pathList to hold at
            // least one entry.
            if (pickTarget == 1) iconPath = pathList[0] else backdropPath = pathList[0]
            ImgUtil.showImage(this@CreateRoomActivity, pathList[0], if (pickTarget == 1) chat_icon else chat_bg)
        }

    }

    /**
     * 修改room 背景返回请求code
     */
    private val bgRequestCode = 1001
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // backdropPath changes only when the background picker returns RESULT_OK under
        // bgRequestCode; any other result leaves it as it was.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                bgRequestCode -> {
                    this.backdropPath = data!!.getStringExtra("roomBg")
                }
            }
        }
    }

    /**
     * 将房间信息填充出来
     */
    private fun fillFromHostInfo(beanInfo: JoinChatBean.HostInfoBean) {
        // labelId is taken from the loaded info, and the existing adapter is re-marked so that
        // only the matching label is selected. If the labels have not arrived yet, the as? cast
        // yields null, and the label observer marks the label later.
        labelId = beanInfo.labelId
        (rv_chat_type.adapter as? ChatTypeAdapter)?.run { data.forEach { it.isSelected = it.id == labelId }; notifyDataSetChanged() }
        chat_name_et.setText(beanInfo.name)
        // A charm_type of 1 opens the cap game, and any other value closes it.
        when (beanInfo.charm_type) {
            1 -> {
                cap_mic_open.isChecked = true
            }
            else -> {
                cap_mic_close.isChecked = true
            }
        }
        if (!TextUtils.isEmpty(beanInfo.icon)) {
            ImgUtil.loadImage(this, beanInfo.icon, chat_icon)
        }
        if (!TextUtils.isEmpty(beanInfo.backdrop)) {
            ImgUtil.loadImage(this, beanInfo.backdrop, chat_bg)
        }
        // Stations show type 0 as mic_st checked, and rooms show type 0 as four mics. Submit maps
        // these back the same way: checked, or four_mic, gives "0".
        if(roomType==2){
            mic_st.isChecked=beanInfo.type==0
        }else{
            if (beanInfo.type == 0) {
                mic_radio.check(R.id.four_mic)
            } else {
                mic_radio.check(R.id.eight_mic)
            }

        }

        //上麦方式
        if (beanInfo.way == 0) {
            mic_power_radio.check(R.id.all_allow)
        } else {
            mic_power_radio.check(R.id.allow_invite)
        }
        chat_password_et.setText(beanInfo.password)
        chat_notice_et.setText(beanInfo.note)
        // An absent icon in the loaded info is kept as an empty path.
        iconPath = beanInfo.icon.orEmpty()
        backdropPath = beanInfo.backdrop
    }

    /**
     * 记录选中的图片并显示到当前选择的图片位置
     */
    private fun showPickedImage(path: String) {
        iconPath = path
        ImgUtil.loadImage(this, path, if (pickTarget == 1) chat_icon else chat_bg)
    }

    /**
     * 绑定全部监听事项
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun bindListeners() {
        // This counter only displays the typed length out of 15 and does not cut the text itself.
        chat_name_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                chat_name_limit.text = "${chat_name_et.text.length}/15"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        //房间话题

        chat_topic_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Shows the topic field's length against 15, in the same way as the name counter.
                chat_topic_limit.text = "${chat_topic_et.text.length}/15"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        chat_notice_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The notice counter works the same way but shows its length against 100.
                chat_notice_limit.text = "${chat_notice_et.text.length}/100"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })


        // While a PK is running, returning true swallows the touch and shows a toast, so the mic
        // count cannot change. Otherwise false lets the touch through.
        mic_radio.setExternalListener(object : InterceptRadioGroup.InterceptListener {
            override fun onIntercept(event: MotionEvent?): Boolean {
                if (AudioRoomManager.getPkType() != PkType.status_in_normal
                ) {
                    Toast.makeText(this@CreateRoomActivity, "pk过程中禁止开启4麦模式", Toast.LENGTH_SHORT).apply {
                        show()
                        // This return exits onIntercept from inside apply, right after the toast
                        // is shown.
                        return true
                    }
                }
                return false
            }

        })
        // Blocks cap game changes during a PK in the same way as the mic count group.
        cap_mic_radio.setExternalListener(object : InterceptRadioGroup.InterceptListener {
            override fun onIntercept(event: MotionEvent?): Boolean {
                if (AudioRoomManager.getPkType() != PkType.status_in_normal
                ) {
                    Toast.makeText(this@CreateRoomActivity, "pk过程中无法使用帽子玩法", Toast.LENGTH_SHORT).apply {
                        show()
                        return true
                    }
                }
                return false
            }

        })

        // Both cap listeners always consume the touch, so the buttons never check themselves. A
        // lift on the unchecked option opens the confirm dialog, and only showCapMicDialog changes
        // the checked state.
        cap_mic_close.setOnTouchListener { v, event ->
            if (!cap_mic_close.isChecked) {
                if (event.action == MotionEvent.ACTION_UP) {
                    showCapMicDialog(false)
                }
            }
            true
        }
        cap_mic_open.setOnTouchListener { v, event ->
            if (!cap_mic_open.isChecked) {
                if (event.action == MotionEvent.ACTION_UP) {
                    showCapMicDialog(true)
                }
            }
            true
        }

        chat_icon.setOnClickListener {
            this.pickTarget = 1
            // The picker is asked for a 300x300 image; pickCallback routes the result by the
            // pickTarget set just above.
            KdMatisse(this).pickImageAlt(Size(300, 300), pickCallback)
        }

        chat_bg.setOnClickListener {
            this.pickTarget = 2
            KdMatisse(this).pickImageAlt(Size(300, 300), pickCallback)
        }

        chat_manager_btn.setOnClickListener {
            // Uses chatInfoChatId, the raw extra, rather than the injected chatId.
            startActivity(ChatManagerActivity.createIntent(it.context,chatInfoChatId))
        }
        chat_black_btn.setOnClickListener {
            startActivity(BlackListActivity.createIntent(it.context))
        }

        create_chat.setOnClickListener {
            this.iconPath?.let{
                // For example, four mics, mic_st checked, free joining and an open cap send "0",
                // "0", "0" and "1" for those fields. The labelId is sent as its decimal string.
                createRoomVm.submitRoomInfo(
                    chatId,
                    chat_name_et.text.toString(),
                    it,
                    backdropPath,
                    if (mic_radio.checkedRadioButtonId == R.id.four_mic) "0" else "1",
                    if (mic_st.isChecked) "0" else "1",

                    if (mic_power_radio.checkedRadioButtonId == R.id.all_allow) "0" else "1",
                    chat_password_et.text.toString(), chat_notice_et.text.toString(), labelId.toString(), roomType, topic,
                    if (cap_mic_open.isChecked) "1" else "0"

                )
            }
        }
        switch_bg_btn.setOnClickListener {
            // The current backdrop is passed as "initialBg", and the new one comes back through
            // onActivityResult under bgRequestCode.
            PRouter.navigate(this, ARouter.getInstance().build("/liveroomm/switchRoomBg")
                .withRequestCode(bgRequestCode)
                .withString("initialBg", backdropPath)
            )
        }
        room_topic_layout.setOnClickListener {
            // The dialog opens with the current topic, and the chosen topic updates both the label
            // and the field that submit sends.
            RoomTopicDialog(topic, object : RoomTopicDialog.RoomTopicSetCallback {
                override fun onTopicSelected(topic: String) {
                    //设置的话题名字
                    topic_tv.text = topic
                    this@CreateRoomActivity.topic = topic
                }
            }).show(supportFragmentManager)
        }

    }


    private fun showCapMicDialog(open: Boolean) {
        CommonDialogBuild().setTitle("提示").setContext(this)
            .setContent(if (!open) "关闭后，全场个人魅力值清0，确认关闭？" else "开启帽子玩法，将会清空当前麦序魅力值哦~")
            .setCancelText("取消").setConfirmText("确定").setListener(object : CommonDialogListener() {
                override fun onConfirm() {

                    // A new room has no chatId, so nothing is sent to the server and the setting
                    // is only kept on the form. An existing room asks the view model to switch the
                    // cap game, and the result comes back through capSwitchLiveData.
                    if (chatId.isEmpty()) {
                        cap_mic_open.isChecked = !cap_mic_open.isChecked
                    } else {
                        createRoomVm.toggleHat(open)

                    }

                    // Sets both buttons explicitly so that exactly one is checked. This is needed
                    // because the touch listeners stop the group from toggling them itself, and it
                    // overrides the flip made above for new rooms.
                    when (open) {
                        true -> {
                            cap_mic_open.isChecked = true
                            cap_mic_close.isChecked = false
                        }
                        false -> {
                            cap_mic_open.isChecked = false
                            cap_mic_close.isChecked = true
                        }
                    }
                }
            }).build().show()
    }

}
