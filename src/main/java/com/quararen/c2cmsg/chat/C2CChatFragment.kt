/*
 * Runs a one-to-one chat screen: it loads the stored history for the peer in chatId, shows it in
 * rv_chat through chatAdapter, and sends text, photo, emoji, voice and gift messages through
 * ImSender. The photo, emoji, voice and gift paths first append a local bubble whose tag is the
 * current time and whose send_status is 1; when the IM callback returns, updateSendStatus finds
 * that bubble by tag and either marks it sent or drops it. Incoming messages arrive in onMessage
 * and read receipts in onMessageReceipt, while C2CMsgVm callbacks supply the peer's profile and
 * block state, which drive the follow bar, the title and isBlack. Every send path checks isBlack
 * before sending. initViewData has to run before any click, because it reads the arguments, builds
 * the adapter and creates the gift panel that later handlers use.
 */
package com.quararen.c2cmsg.chat

import android.Manifest
import android.content.ContentValues
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.fenrinor.asbroom.RoomStatus
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.ut.SoftInputUtil
import com.fenrinor.vmannotation.vm
import com.meldenix.vm.LifeCircleCallBack
import com.galmeto.base.utils.TCUtils
import com.quararen.base.AudioPlayer
import com.quararen.base.BaseFragment
import com.quararen.base.been.ConversationBean
import com.quararen.base.been.FollowBean
import com.quararen.base.been.GiftItemBean
import com.quararen.base.been.im.C2CCustomBean
import com.quararen.base.been.im.C2CMsgBean
import com.quararen.base.commonbz.EmojiVm
import com.quararen.base.commonbz.UserVm
import com.quararen.base.config.EnvironmentConfig
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.helper.im.GetLocalMessageCallBack
import com.quararen.base.helper.im.ImHelper
import com.quararen.base.helper.im.ImSender
import com.quararen.base.helper.im.MsgUtils
import com.quararen.base.imgpicker.PhotoUtils
import com.quararen.base.service.ChattingLib
import com.quararen.base.utils.CopyUtil
import com.quararen.base.utils.StringUtil
import com.quararen.base.weigdt.xrecyclerview.XRecyclerView
import com.quararen.c2cmsg.C2CEmojiFragment
import com.quararen.c2cmsg.C2CMsgVm
import com.quararen.c2cmsg.MsgOpratePopWindow
import com.quararen.c2cmsg.OnSeletedEmojiListener
import com.quararen.c2cmsg.R
import com.quararen.c2cmsg.chat.holder.MsgBaseHolder
import com.quararen.gift.fragment.PrivateGiftFragment
import com.quararen.im.ImCallback
import com.quararen.im.been.C2CMsg
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.permission.PermissionCallback
import com.quararen.permission.PermissionHelper
import com.scwang.smartrefresh.layout.util.DensityUtil
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import kotlinx.android.synthetic.main.msgc2c_fragment_chat_c2c.*
import java.io.File
import java.util.ArrayList
import java.util.Random

/**
 * Fragment behind the route path; it is its own click, IM-message, list-refresh, emoji-pick and
 * read-receipt listener, so all of those callbacks land on the one shared messages list.
 */
@Route(path = "/c2cmsg/chat")
class C2CChatFragment : BaseFragment(), View.OnClickListener,
        C2CimMsgListener, XRecyclerView.LoadingListener, OnSeletedEmojiListener, ImHelper.OnMessageReceiptListener {


    /**
     * The receipt peer may arrive with or without the environment prefix, while chatId has its
     * prefix stripped in initViewData, so both forms are compared before every bubble is marked
     * read.
     */
    override fun onMessageReceipt(peer: String) {
        if (peer == chatId || peer == EnvironmentConfig.getInstance().env.prefix + chatId) {
            refreshMessages()
        }
    }

    /**
     * 录音动画
     */
    private var voiceAnimation: AnimationDrawable? = null
    override fun getLayoutId(): Int = R.layout.msgc2c_fragment_chat_c2c
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * True while vp_emoji is shown; showEmojiPager and hideEmojiPager keep it in step with the
     * view's visibility.
     */
    private var emojiVisible: Boolean = false

    /**
     * Stays false until the personal emoji list callback in loadEmojis returns, and until then the
     * ll_emoji button does nothing.
     */
    private var emojiReady: Boolean = false
    /**
     * Mirrors fl_gift visibility, so toggleGiftPanel can decide whether to show or hide the panel.
     */
    private var giftVisible: Boolean = false
    /**
     * Read by onRecordFinished to decide whether the finished recording is sent or discarded; the
     * touch listener sets it from how far the finger moved up.
     */
    private var recordCancel: Boolean = false
    /**
     * Y position of the ACTION_DOWN that started recording; later move and up events are measured
     * against it.
     */
    private var touchStartY: Float = 0f

    @vm
    lateinit var emojiVm: EmojiVm

    @vm
    lateinit var userVm: UserVm

    @vm
    lateinit var c2CMsgVm: C2CMsgVm

    private lateinit var chatAdapter: C2CChatAdapter
    /**
     * Set from the profile's isRobot field in updateUserInfo; while true, reloaded history is
     * marked read.
     */
    private var isRobot : Boolean = false
    private lateinit var privateGiftFragment: PrivateGiftFragment

    companion object {
        @JvmStatic
        fun newInstance(chatId: String, username: String, fromUserAvter: String): C2CChatFragment {
            val fragment = C2CChatFragment()
            val bundle = Bundle()
            bundle.putString("chatId", chatId)
            bundle.putString("username", username)
            bundle.putString("fromUserAvter", fromUserAvter)
            fragment.arguments = bundle
            return fragment
        }
    }
    /**
     * Must be set through setOnBackListener before iv_back is tapped, because reading an unset
     * lateinit property throws.
     */
    private lateinit var onBackListener: () -> Unit

    fun setOnBackListener(block : () ->Unit){
        onBackListener = block
    }
    /**
     * Order matters here: arguments are read before anything uses chatId, and the adapter is
     * attached before loadLocalMessages fills the list. The gift fragment is created here as well,
     * because showGiftPanel relies on it.
     */
    override fun initViewData() {

        arguments?.let {
            // When an argument is missing, getString returns null and toString turns it into the
            // text "null" rather than an empty string.
            chatId = it.getString("chatId").toString()
            chatId = TCUtils.delImPrefixForString(chatId) // a conversation row passes the IM id
            username = it.getString("username").toString()
            fromUserAvatar = it.getString("fromUserAvter").toString()
        }
        attach()
        ImHelper.setMessageReceiptListener(this)
        iv_gift.setOnClickListener(this)

        ll_voice.setOnClickListener(this)
        tv_care.setOnClickListener(this)
        // A selected ll_voice means the text input is showing; onClick flips this state to swap
        // the text input with the hold-to-record button.
        ll_voice.setSelected(true)
        chat_voice_input.setOnTouchListener(RecordOnTouchListener())
        ll_take_photo.setOnClickListener(this)
        ll_emoji.setOnClickListener(this)
        ll_picture.setOnClickListener(this)
        tv_send.setOnClickListener(this)
        chatAdapter = C2CChatAdapter(context, messages)
        linearLayoutManager = LinearLayoutManager(context)
        // Items are stacked from the bottom, so a short history sits next to the input bar, as
        // chat rows usually do.
        linearLayoutManager.stackFromEnd = true
        rv_chat.layoutManager = linearLayoutManager
        rv_chat.adapter = chatAdapter
        rv_chat.setLoadingListener(this)
        // Older history is fetched only by pull-to-refresh through onRefresh; onLoadMore has no
        // body.
        rv_chat.setLoadingMoreEnabled(false)
        ll_care.visibility = View.GONE
        // Focusing the text box closes both panels so the soft keyboard has room, then scrolls to
        // the newest message.
        et_content.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus -> if (hasFocus) {
            hideEmojiPager()
            hideGiftPanel()
            rv_chat.scrollToPosition(chatAdapter.itemCount)
        } }
        et_content.setOnClickListener {
            hideEmojiPager()
        }
        iv_back.setOnClickListener(this)
        loadLocalMessages()
        chatAdapter.setOnItemOprateListener(object : MsgBaseHolder.OnItemOprateListener {
            override fun onItemOperate(view: View, bean: C2CMsgBean) {
                // The second argument is true only for msgType 1, which is the code the text send
                // path passes to createLocalMessage.
                MsgOpratePopWindow(context, bean.msgType == 1, bean, object : MsgOpratePopWindow.OnMsgOprateListener {
                    override fun onDeleteMessageClick(msg: C2CMsgBean?) {
                        // Only a bubble backed by an SDK message can be deleted on the server
                        // side; a purely local bubble leaves the menu without doing anything.
                        if (bean.timMessage == null) {
                            return
                        }

                        V2TIMManager.getMessageManager().deleteMessages(listOf(bean.timMessage), object : V2TIMCallback {
                            override fun onSuccess() {
                                // Finds the bubble by uniqueId and removes only the first match;
                                // the break stops iteration right after the removal, since the
                                // index range was fixed before the list shrank.
                                for(i in 0..messages.size-1){
                                    if(messages[i].uniqueId.equals(bean.uniqueId)){
                                        chatAdapter.notifyItemRemoved(i)
                                        messages.remove(messages[i])
                                        break
                                    }
                                }
                                chatAdapter.notifyDataSetChanged()
                            }

                            override fun onError(code: Int, desc: String?) {
                                Toast.makeText(requireContext(),"删除失败:$code $desc", Toast.LENGTH_SHORT).show()
                            }
                        })

                    }


                    override fun onCopyMessageClick(msg: C2CMsgBean) {
                        CopyUtil.copy(msg.txtContent, context)
                        Toast.makeText(requireActivity(), "已复制", Toast.LENGTH_SHORT).show()
                    }

                    override fun onOtherClick(msg: C2CMsgBean) {
                    }

                }).show(view)
            }
        })
        // As in C2CChatActivity: the emoji pages, the gift panel and the peer's profile.
        loadEmojis()
        openGiftFragment()
        // Asks for the peer's profile; the result comes back through userUpdateLiveData, which
        // observeLiveData routes into onConversationUpdated.
        c2CMsgVm.updateUserInfo(chatId)
    }

    override fun observeLiveData() {
        // Each profile update reruns updateUserInfo, which checks the block state again and
        // reloads the conversation user info.
        c2CMsgVm.userUpdateLiveData.observe(this, { onConversationUpdated(it) })
    }

    /**
     * Each successful gift send from the panel becomes a custom chat message through sendGiftMsg,
     * and a failure shows the panel's own message as a toast.
     */
    fun openGiftFragment() {
        privateGiftFragment = PrivateGiftFragment.newInstance(chatId)
        privateGiftFragment.setSendSuccessListener(object : PrivateGiftFragment.OnSendSuccess{
            override fun onGiftSent(gift: GiftItemBean) {
                // The price shown is the total for the whole batch, for example 3 gifts at 10 each
                // gives 30 followed by the diamond label.
                val total = gift.number * gift.price;
                val content = "送你" + gift.number + "个【" + gift.name + "】"
                val price = total.toString() + "钻石"
                val giftUrl = gift.img
                sendGiftMsg(content, price, giftUrl)
            }

            override fun onGiftFailed(msg: String) {
                Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show()
            }
        })
        // The gift panel fragment is placed into fl_gift through this fragment's
        // childFragmentManager.
        childFragmentManager.beginTransaction().add(R.id.fl_gift, privateGiftFragment).commit()
    }

    /**
     * The ConversationBean is not read here; the update only triggers a fresh profile and block
     * check.
     */
    private fun onConversationUpdated(info: ConversationBean) {
        updateUserInfo()

    }

    var chatId = ""
    var username = ""
    var fromUserAvatar = ""
    /**
     * Runs checkBlack first, then loads the peer's profile; the callback sets isRobot, the follow
     * bar and the title.
     */
    private fun updateUserInfo() {
        checkBlack()
        c2CMsgVm.loadConversationUserInfo(chatId, LifeCircleCallBack(lifecycle) {
            isRobot = it.isRobot == 1
            if(isRobot){
                val rand = Random()
                // nextInt(100) returns 0 to 99, and values 0 to 15 pass, so a robot peer's bubbles
                // get marked read on about 16 of every 100 profile loads.
                if(rand.nextInt(100) <= 15){
                    refreshMessages()
                }
            }
            // relation 1 hides the follow bar and any other value shows it; a successful
            // followUser also hides it.
            if (it.relation == 1) {
                ll_care.visibility = View.GONE
            } else {
                ll_care.visibility = View.VISIBLE
            }

            tv_title.text = StringUtil.nullToEmpty(it.nickname)
        })
    }


    /**
     * Sets isBlack from the view model's answer, which every send path checks before sending; when
     * the flag is true, a toast is shown right away.
     */
    private fun checkBlack() {
        c2CMsgVm.checkBlack(chatId, LifeCircleCallBack(lifecycle) {
            isBlack = it

            if (isBlack) {
                val toast = Toast.makeText(requireActivity(), "你已被对方拉入黑名单，无法进行私聊。", Toast.LENGTH_SHORT)
                toast.show()
            }
        })
    }

    private var photoPath: String? = null
    /**
     * Only the camera request is handled. The photo is sent only if a path was prepared in
     * takePhoto and the file now has content, so a capture that wrote nothing sends nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            cameraRequestCode -> if (!TextUtils.isEmpty(photoPath)) {
                if (photoFile!!.length() > 0)
                    sendImgMsg(photoPath!!)

            }
        }
    }

    private fun sendImgMsg(path: String) {

        // Blocked users get a toast and no bubble, so nothing is added that updateSendStatus would
        // later have to resolve.
        if (isBlack) {
            val toast = Toast.makeText(requireActivity(), "你已被对方拉入黑名单，无法进行私聊", Toast.LENGTH_SHORT)
            toast.show()
            return
        }

        val message = MsgUtils.createLocalMessage(2, path)
        // The bubble gets a fixed 200dp square size in pixels before the upload, so it can be laid
        // out before the real image dimensions are known.
        message.width = DensityUtil.dp2px(200F)
        message.height = DensityUtil.dp2px(200F)
        // send_status 1 marks the bubble as in flight, and the timestamp tag is the key
        // updateSendStatus uses to find this exact bubble when the callback returns.
        message.send_status = 1
        message.tag = System.currentTimeMillis()
        addMessageItem(message)


        ImSender.sendImageMessage(chatId, path, object : ImCallback {
            override fun onSuccess() {
                updateSendStatus(message, 0)
            }

            override fun onFail(code: Int, msg: String?) {
                updateSendStatus(message, -1)
            }
        })
    }


    /**
     * Hides the pager only; the emoji fragments and their adapter stay loaded for the next
     * showEmojiPager.
     */
    private fun hideEmojiPager() {
        emojiVisible = false
        vp_emoji.visibility = View.GONE
    }

    private fun sendEmojiMsg(picUrl: String) {
        if (isBlack) {
            val toast = Toast.makeText(requireActivity(), "你已被对方拉入黑名单，无法进行私聊", Toast.LENGTH_SHORT)
            toast.show()
            return
        }
        // Type 4 is the code this emoji path passes; the picture URL is both the bubble content
        // and what sendFaceMessage sends.
        val mLocalMessage = MsgUtils.createLocalMessage(4, picUrl)
        mLocalMessage.send_status = 1
        mLocalMessage.tag = System.currentTimeMillis()

        addMessageItem(mLocalMessage)

        ImSender.sendFaceMessage(chatId, picUrl, 1, object : ImCallback {
            override fun onSuccess() {
                updateSendStatus(mLocalMessage, 0)
            }

            override fun onFail(code: Int, msg: String?) {
                updateSendStatus(mLocalMessage, -1)
            }
        })
    }

    private var photoFile: File? = null
    /**
     * Starts false, so sends are allowed until checkBlack's callback reports a block.
     */
    private var isBlack = false
    override fun detach() {
        super.detach()

    }

    override fun onClick(v: View) {
        // Any click except the emoji button closes the emoji pager first, so opening another panel
        // never leaves both showing.
        if (v.id != R.id.ll_emoji) hideEmojiPager()
        when (v.id) {
            R.id.tv_send -> {
                sendTextMsg(et_content.text.toString())
                et_content.setText("")
            }
            R.id.ll_picture -> pickPicture()
            R.id.ll_emoji -> {
                // The click is ignored until loadEmojis has filled the pager, so an empty pager is
                // never toggled on.
                if (!emojiReady) {
                    return
                }
                SoftInputUtil.hideSoftInput(v)
                hideGiftPanel()

                if (emojiVisible) {
                    hideEmojiPager()
                } else {
                    showEmojiPager()
                }
            }
            R.id.ll_take_photo -> takePhoto()
            R.id.iv_gift -> {
                SoftInputUtil.hideSoftInput(v)
                hideEmojiPager()
                toggleGiftPanel()
            }

            R.id.ll_voice -> {
                // Voice input cannot be switched on while an audio room is in any state other than
                // default, because recording would use the same audio as the room.
                if (AudioRoomManager.getRoomStatus() != RoomStatus.status_default) {
                    val toast = Toast.makeText(requireActivity(), "您当前正在房间通话中，请退出后使用该功能", Toast.LENGTH_SHORT)
                    toast.show()
                    return
                }
                // A selected ll_voice means text mode, so this branch switches to voice mode and
                // the else branch switches back.
                if (ll_voice.isSelected()) {
                    ll_voice.setSelected(false)
                    chat_text_input.setVisibility(View.GONE)
                    chat_voice_input.setVisibility(View.VISIBLE)
                } else {
                    ll_voice.setSelected(true)
                    chat_text_input.setVisibility(View.VISIBLE)
                    chat_voice_input.setVisibility(View.GONE)
                }
            }

            R.id.tv_care -> {
               followUser()
            }

            R.id.iv_back -> {
                // Delegates back navigation to the host, which must have set the listener earlier.
                onBackListener()
            }
        }
    }

    private fun toggleGiftPanel() {
        if (giftVisible) {
            hideGiftPanel()
        } else {
            showGiftPanel()
        }
    }

    private fun followUser(){
        // On success only the follow bar is hidden; a later profile update with relation 1 keeps
        // it hidden.
        userVm.addConcern(true, chatId, LifeCircleCallBack<FollowBean>(lifecycle) {
            ll_care.visibility = View.GONE
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // detach runs after super.onDestroy and, like attach, does nothing here beyond the base
        // class.
        detach()
    }

    private fun takePhoto() {
        val permissionIterator = listOf(Manifest.permission.CAMERA).listIterator()
        PermissionHelper(this).requestPermissions(permissionIterator, object : PermissionCallback {
            override fun onGranted() {
                val i = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // The capture path is saved in fields because onActivityResult runs later and
                // needs it to check and send the file.
                photoPath = Environment.getExternalStorageDirectory().path + "/" + System.currentTimeMillis() + "photo.jpg"
                photoFile = File(photoPath)
                // Below API 24 a plain file Uri is passed to the camera; from 24 on, a MediaStore
                // row is inserted with the DATA column set to the path, and its content Uri is
                // passed instead.
                val uri = if (Build.VERSION.SDK_INT < 24) {
                    Uri.fromFile(photoFile)
                } else {
                    val values = ContentValues(1)
                    values.put(MediaStore.Images.Media.DATA, photoPath)
                    activity?.contentResolver?.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
                }
                i.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                startActivityForResult(i, cameraRequestCode)
            }
        })
    }

    private fun pickPicture() {
        // The picker callback hands back a local path, which goes through the same sendImgMsg path
        // as a camera photo.
        val permissionIterator = listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE).listIterator()
        PermissionHelper(this).requestPermissions(permissionIterator, object : PermissionCallback {
            override fun onGranted() {
                PhotoUtils.getInstance().pickPhoto(activity) {
                    sendImgMsg(it)
                }
            }
        })
    }

    private fun showEmojiPager() {
        emojiVisible = true
        vp_emoji.visibility = View.VISIBLE
    }

    /**
     * The gift panel is refreshed on every open, so each showing reflects fresh data rather than
     * what was loaded when it was created.
     */
    private fun showGiftPanel() {
        giftVisible = true
        privateGiftFragment.refresh()
        fl_gift.visibility = View.VISIBLE
    }

    private fun hideGiftPanel() {
        giftVisible = false
        fl_gift.visibility = View.GONE
    }


    private fun loadEmojis() {
        emojiFragments.clear()
        emojiVm.getPersonalEmojiList(LifeCircleCallBack(lifecycle) {
            emojiReady = true
            // Only the first group in emoji_list is used; each of its items becomes one page. The
            // adapter is still set when the list is empty, giving a pager with zero pages.
            if (it!!.emoji_list.isNotEmpty()) {
                for (i in 0..it.emoji_list[0].emoji_item.size - 1) {
                    val f = C2CEmojiFragment.newInstance(it.emoji_list[0].emoji_item[i])
                    f.setListener(this)
                    emojiFragments.add(f)
                }

            }
            // The pager's adapter uses childFragmentManager, so the emoji pages belong to this
            // fragment's lifecycle.
            vp_emoji.adapter = object : FragmentPagerAdapter(childFragmentManager) {
                override fun getCount(): Int = emojiFragments.size
                override fun getItem(position: Int): Fragment = emojiFragments[position]
            }
        })
    }

    var emojiFragments = ArrayList<C2CEmojiFragment>()

    private fun startRecordAnim() {
        // Any playing audio is stopped before the recording animation starts.
        AudioPlayer.getInstance().stop()
        fl_voice_status.visibility = View.VISIBLE
        iv_voice_status.setImageResource(R.drawable.msgc2c_record_anim)
        voiceAnimation = iv_voice_status.drawable as AnimationDrawable
        voiceAnimation?.start()
        tv_voice_status.setText("手指上滑，取消发送")
    }

    private fun stopRecordAnim() {
        // Requires that startRecordAnim has run, because voiceAnimation is only assigned there;
        // ACTION_DOWN always calls it before any up or cancel event.
        voiceAnimation!!.stop()
        fl_voice_status.visibility = View.GONE
    }

    private fun setCancelSendView() {
        iv_voice_status.setImageResource(R.drawable.msgc2c_icon_recording_cancel)
        tv_voice_status.setText("松开手指，取消发送")
    }

    private fun showRecordFailed() {
        tv_voice_status.setText("录音失败")
    }

    private fun showSpeakTooShort() {
        tv_voice_status.setText("说话时间太短")
    }


    override fun onEmojiSelected(url: String) {
        sendEmojiMsg(url)
    }


    inner class RecordOnTouchListener : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {

                //按下录音
                MotionEvent.ACTION_DOWN -> {
                    // The flag starts as true, so the first move that stays within 100 pixels goes
                    // through the branch that restarts the normal animation and clears the flag.
                    recordCancel = true
                    touchStartY = event.y

                    startRecordAnim()
                    fl_voice_status.visibility = View.VISIBLE
                    tv_voice_status.setText("松开结束")

                    AudioPlayer.getInstance().startRecord {
                        onRecordFinished(it)
                    }
                }

                //松开手指，结束录音
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Cancel is decided by where the finger is released: from a start Y of 500, a
                    // release at 380 is -120 and cancels, while 450 is -50 and sends.
                    recordCancel = (event.y - touchStartY < -100f)
                    stopRecordAnim()
                    AudioPlayer.getInstance().release()

                }
                MotionEvent.ACTION_MOVE -> {
                    // Moving more than 100 pixels above the start point shows the cancel state;
                    // coming back below that line restores the recording animation, but only once,
                    // when the flag was set.
                    if (event.y - touchStartY < -100f) {
                        recordCancel = true
                        setCancelSendView()
                    } else {
                        if (recordCancel) {
                            startRecordAnim()
                        }
                        recordCancel = false
                    }
                }

            }
            // Returning false leaves the event for the view's own handling.
            return false;
        }
    }


    /**
     * Called by AudioPlayer when recording ends. It reads the recorded duration and checks the
     * outcome in a fixed order: failure or zero length, then cancel, then too short, then send.
     */
    private fun onRecordFinished(success: Boolean) {
        val time = AudioPlayer.getInstance().duration
        // A failed or zero-length recording shows the failure text before the cancel flag is even
        // looked at.
        if (!success || time == 0) {
            showRecordFailed();
            return;
        }

        if (recordCancel) {
            setCancelSendView();
            return;
        }

        // Anything below 1000 is rejected. The rest is divided by 1000 with integer division
        // before sending, so 2500 becomes 2.
        if (time < 1000) {
            showSpeakTooShort();
            return;
        }
        //发送语音
        sendVoiceMsg(time / 1000)
    }

    private fun sendVoiceMsg(duration: Int) {

        if (isBlack) {
            val toast = Toast.makeText(requireActivity(), "你已被对方拉入黑名单，无法进行私聊", Toast.LENGTH_SHORT)
            toast.show()
            return
        }
        //添加到消息列表中
        var path = AudioPlayer.getInstance().path
        // Type 3 is the code this voice path passes; the bubble holds the recorder's file path and
        // the duration in whole units.
        val mLocalMessage = MsgUtils.createLocalMessage(3, path)
        mLocalMessage.setDuration(duration)
        mLocalMessage.send_status = 1
        mLocalMessage.tag = System.currentTimeMillis()
        addMessageItem(mLocalMessage)

        //发送语音
        path = AudioPlayer.getInstance().path
        ImSender.sendSoundMessage(chatId, path, duration, object : ImCallback {

            override fun onSuccess() {
                updateSendStatus(mLocalMessage, 0)
            }

            override fun onFail(code: Int, msg: String?) {
                updateSendStatus(mLocalMessage, -1)
            }

        })
    }

    /**
     * Finds the optimistic bubble by its timestamp tag. Code 0 marks it sent and clears its tag,
     * so a later bubble can't match it; any other code removes the bubble from the list.
     */
    private fun updateSendStatus(localMessage: C2CMsgBean, code: Int) {
        for (message in messages) {
            if (message.tag == localMessage.tag) {
                if (code == 0) {
                    message.send_status = 0
                    message.tag = 0
                } else {
                    // The break that follows is needed, because continuing a for-each loop after
                    // removing from an ArrayList throws ConcurrentModificationException.
                    messages.remove(message)
                }
                break
            }
        }
        chatAdapter.notifyDataSetChanged()
        // The safe call allows for the view being gone when a late IM callback arrives.
        rv_chat?.scrollToPosition(chatAdapter.itemCount)
    }

    private fun sendTextMsg(content: String) {
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(requireActivity(), "发送内容不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        if (isBlack) {
            val toast = Toast.makeText(requireActivity(), "你已被对方拉入黑名单，无法进行私聊", Toast.LENGTH_SHORT)
            toast.show()
            return
        }

        // Type 1 is the code this text path passes; the message is built now but shown only from
        // the success callback.
        val mLocalMessage = MsgUtils.createLocalMessage(1, content)

        // A text bubble is added only after the send succeeds. On failure the text is put back
        // into the input if it is still empty.
        ImSender.sendC2CText(chatId, content, object : ImCallback {
            override fun onSuccess() {
                addMessageItem(mLocalMessage)
            }

            override fun onFail(code: Int, msg: String?) {
                if (et_content?.text?.isEmpty() == true) et_content.setText(content)
                context?.let { Toast.makeText(it, "发送失败:$code $msg", Toast.LENGTH_SHORT).show() }
            }
        })

    }

    private fun sendGiftMsg(content: String, price: String, giftUrl: String) {
        if (isBlack) {
            val toast = Toast.makeText(requireActivity(), "你已被对方拉入黑名单，无法进行私聊", Toast.LENGTH_SHORT)
            toast.show()
            return
        }
        // Gifts travel as a custom message whose JSON body holds the CHAT_GIFT type, the text, the
        // price label and the image URL.
        val customBean = C2CCustomBean()
        customBean.msgType = "CHAT_GIFT"
        customBean.content = content
        customBean.price = price
        customBean.giftUrl = giftUrl
        val contentString = Gson().toJson(customBean)

        // The bubble stores the same JSON string that sendCustomMessage sends, under type 5.
        val localMessage = MsgUtils.createLocalMessage(5, contentString)
        localMessage.send_status = 1
        localMessage.tag = System.currentTimeMillis()

        addMessageItem(localMessage)

        ImSender.sendCustomMessage(chatId, contentString, object : ImCallback {
            override fun onSuccess() {
                updateSendStatus(localMessage, 0)
            }

            override fun onFail(code: Int, msg: String?) {
                updateSendStatus(localMessage, -1)
            }
        })
    }

    /**
     * Backing list shared with chatAdapter; every change here is followed by an adapter notify.
     */
    private val messages: ArrayList<C2CMsgBean> = ArrayList();

    /**
     * Appends at the end, which is the bottom of the stacked-from-end list, then scrolls there.
     */
    private fun addMessageItem(item: C2CMsgBean) {
        // Each appended item marks its sender's conversation read, whether the item is incoming or
        // one of our own sends.
        ImHelper.markPeerRead(item.sender)
        messages.add(messages.size, item)
        chatAdapter.notifyDataSetChanged()
        rv_chat.scrollToPosition(chatAdapter.itemCount)
    }

    /**
     * Accepts messages whose sender is the peer or the current user, and gives them the peer's
     * avatar. Only C2CMsgBean instances reach the list.
     */
    override fun onMessage(msg: C2CMsg): Boolean {
        if (msg.sender == chatId || msg.sender == UserInfoManager.getUid()) {
            msg.face = fromUserAvatar
            if (msg is C2CMsgBean) {
                addMessageItem(msg)
            }
        }

        // Always returns true, for both matching and non-matching messages.
        return true
    }

    private fun loadLocalMessages() {

        // Passes messageOffset to the local store and replaces the whole list with what comes
        // back, so each call reloads rather than prepends.
        ImHelper.getMessageList(chatId, messageOffset, object : GetLocalMessageCallBack {

            override fun onGetMessages(imMessages: MutableList<C2CMsgBean>, totalCount: Long) {
                rv_chat.refreshComplete()
                if (imMessages.size > 0) {
                    // The returned list is reversed before display, so the order shown is the
                    // opposite of the order the store returned.
                    imMessages.reverse()
                    messages.clear()
                    imMessages.forEach {
                        // Own messages get the current user's avatar, which may be null when no
                        // user info is stored, and everything else gets the peer's.
                        it.face = if(it.sender == UserInfoManager.getUid()){
                            UserInfoManager.getUserInfo()?.avatar
                        }else{
                            fromUserAvatar
                        }
                        // isRobot is whatever the latest profile load set; before that load
                        // returns it is still false.
                        if(isRobot){
                            it.read = true
                        }
                    }
                    messages.addAll(imMessages)
                    chatAdapter.notifyDataSetChanged()
                    // Only the first load, when messageOffset still equals pageSize, jumps to the
                    // bottom; later pull-to-refresh loads keep the scroll position.
                    if (messageOffset == pageSize) {
                        rv_chat.scrollToPosition(chatAdapter.itemCount)
                    }
                    // The offset grows only after a non-empty result: 20 on the first call, then
                    // 40, 60 and so on. An empty or failed load leaves it unchanged.
                    messageOffset += pageSize
                }

            }

            override fun onError(code: Int, desc: String?) {
                rv_chat.refreshComplete()
            }

        })
    }

    /**
     * 每次加载信息的数量
     */
    private val pageSize = 20;

    /**
     * 此次加载消息的偏移量
     */
    private var messageOffset: Int = pageSize;

    /**
     * Request code handed to startActivityForResult in takePhoto and matched in onActivityResult.
     */
    private val cameraRequestCode = 0x500;

    /**
     * Left empty, since loading more is switched off in initViewData.
     */
    override fun onLoadMore() {

    }

    /**
     * Pull-to-refresh reloads history with the offset grown by the previous successful load.
     */
    override fun onRefresh() {
        loadLocalMessages();
    }

    override fun attach() {
        super.attach()
    }

    override fun onPause() {
        super.onPause()
        // The nickname is cleared on pause and set back to chatId in onResume, so it holds this
        // peer only while the screen is in the foreground.
        ChattingLib.setNickName("")
    }

    override fun onResume() {
        super.onResume()
        ChattingLib.setNickName(chatId)
    }

    /**
     * Marks every bubble read and redraws the list; called for a matching read receipt and, at
     * random, for robot peers.
     */
    private fun refreshMessages(){
        messages.forEach {
            it.read = true
        }
        chatAdapter.notifyDataSetChanged()
    }
}
