/*
 * Runs a one-to-one chat screen. It shows a page of local history in a RecyclerView backed by the
 * shared `messages` list, and adds incoming and outgoing messages to the end of that list. Image,
 * voice, emoji and gift messages show up at once with send_status 1 and a timestamp tag. When
 * ImSender calls back, updateSendStatus finds the row by that tag and clears the flag on success
 * or drops the row on failure. initViewData loads the emoji pager, gift fragment and history. The
 * peer profile, follow bar and blacklist state reload each time the view model's user-update
 * LiveData emits.
 */
package com.quararen.c2cmsg.chat

import android.Manifest
import android.content.ContentValues
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.fenrinor.asbroom.RoomStatus
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.ut.SoftInputUtil
import com.fenrinor.vmannotation.vm
import com.meldenix.vm.LifeCircleCallBack
import com.galmeto.base.utils.TCUtils
import com.quararen.base.AudioPlayer
import com.quararen.base.BaseActivity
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
import com.quararen.ut.StatusBarUtil
import com.scwang.smartrefresh.layout.util.DensityUtil
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import kotlinx.android.synthetic.main.msgc2c_activity_chat_c2c.*
import java.io.File
import java.util.Random
import kotlin.jvm.JvmField

@Route(path = "/c2cmsg/chat")
class C2CChatActivity : BaseActivity(), View.OnClickListener, C2CimMsgListener,
    XRecyclerView.LoadingListener, OnSeletedEmojiListener,
    ImHelper.OnMessageReceiptListener {

    /**
     * Stacks from the end so that a short conversation sits against the input bar.
     */
    private lateinit var linearLayoutManager: LinearLayoutManager

    @vm
    lateinit var emojiVm: EmojiVm

    @vm
    lateinit var userVm: UserVm

    @vm
    lateinit var c2CMsgVm: C2CMsgVm
    /**
     * Built over `messages` itself, so every change to that list must be followed by a notify call
     * on this adapter.
     */
    private lateinit var chatAdapter: C2CChatAdapter
    private lateinit var privateGiftFragment: PrivateGiftFragment
    /**
     * Set by startVoiceRecordUi and stopped by stopVoiceRecordUi.
     */
    private var voiceAnimation: AnimationDrawable? = null

    /**
     * Both are set by takePhoto before the camera starts and read back in onActivityResult.
     */
    private var photoFile: File? = null
    /**
     * Set by checkBlacklist; every send method tests it before it builds or adds a message.
     */
    private var isBlack = false
    /**
     * True when the finger ends a voice recording more than 100px above where it went down;
     * updateVoiceStatus reads it to decide whether to send.
     */
    private var cancelSend = false
    private var emojiShown = false
    private var touchStartY = 0f
    private var photoPath: String? = null
    private var emojiLoaded = false
    private var giftShown = false
    /**
     * Set from the peer profile in loadUserInfo; when true, reloaded history is marked read.
     */
    private var robot = false
    /**
     * Ties the capture intent in takePhoto to the result check in onActivityResult.
     */
    private val cameraRequestCode = 1280
    private val pageSize = 20

    var emojiFragments = ArrayList<C2CEmojiFragment>()

    /**
     * Peer id used for every send, lookup and profile call; initViewData strips the IM prefix from
     * it after injection.
     */
    @Autowired
    @JvmField
    var chatId: String = ""

    @Autowired
    @JvmField
    var username: String = ""

    /**
     * Face given to every message whose sender is not the current uid.
     */
    @Autowired
    @JvmField
    var fromUserAvatar: String = ""
    /**
     * Oldest message first, newest last; the adapter, loaders, senders and delete handler all
     * share this one list.
     */
    private val messages = java.util.ArrayList<C2CMsgBean>()
    /**
     * Size of the window asked for on the next load. It grows by pageSize after each non-empty
     * load, so pull-to-refresh rereads a larger window: 20, then 40, then 60.
     */
    private var messageCount = pageSize

    /**
     * Rereads the latest messageCount messages and replaces the whole list, rather than adding
     * only the older ones.
     */
    private fun loadLocalMessages() {
        ImHelper.getMessageList(chatId, messageCount, object : GetLocalMessageCallBack {
            override fun onSuccess(list: MutableList<C2CMsgBean>, l: Long) {
                // Called on both paths so the pull-to-refresh header always stops.
                rv_chat.refreshComplete()
                // An empty result returns before messageCount grows, so refreshing an empty chat
                // keeps asking for the same count.
                if (list.size <= 0) return
                // Reversed so the newest message ends up last, matching addMessage, which appends
                // at the end.
                list.reverse()
                messages.clear()
                for (msg in list) {
                    val face = if (msg.sender == UserInfoManager.uid) {
                        UserInfoManager.userInfo?.avatar
                    } else {
                        fromUserAvatar
                    }
                    msg.face = face
                    if (robot) {
                        msg.isRead = true
                    }
                }
                messages.addAll(list)
                chatAdapter.notifyDataSetChanged()
                // True only on the first load, while messageCount is still 20; later refreshes do
                // not jump to the bottom.
                if (messageCount == pageSize) {
                    rv_chat.scrollToPosition(chatAdapter.itemCount)
                }
                messageCount += pageSize
            }

            override fun onError(code: Int, desc: String?) {
                rv_chat.refreshComplete()
            }
        })
    }


    /**
     * Order matters: inject must run before chatId is stripped and used, and the adapter must
     * exist before loadLocalMessages, whose callback notifies it.
     */
    override fun initViewData() {
        attach()
        ImHelper.setMessageReceiptListener(this)
        StatusBarUtil.setStatusBarStyle(this)
        // Resizes the window for the keyboard so the input bar and list end stay visible.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        ARouter.getInstance().inject(this)
        chatId = TCUtils.delImPrefixForString(chatId) // a conversation row passes the IM id
        iv_gift.setOnClickListener(this)
        ll_voice.setOnClickListener(this)
        tv_care.setOnClickListener(this)
        // Selected means text mode; onClick flips this flag to swap the text and voice inputs.
        ll_voice.isSelected = true
        chat_voice_input.setOnTouchListener(RecordOnTouchListener())
        ll_take_photo.setOnClickListener(this)
        ll_emoji.setOnClickListener(this)
        ll_picture.setOnClickListener(this)
        tv_send.setOnClickListener(this)
        chatAdapter = C2CChatAdapter(this, messages)
        linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.setStackFromEnd(true)
        rv_chat.layoutManager = linearLayoutManager
        rv_chat.adapter = chatAdapter
        rv_chat.setLoadingListener(this)
        // Only pull-to-refresh loads history; onLoadMore is left empty.
        rv_chat.setLoadingMoreEnabled(false)
        // Stays hidden until loadUserInfo reports the relation to the peer.
        ll_care.visibility = View.GONE
        // Focusing the text box closes both panels and scrolls to the newest message.
        et_content.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                hideEmojiPanel()
                hideGiftPanel()
                rv_chat.scrollToPosition(chatAdapter.itemCount)
            }
        }
        et_content.setOnClickListener {
            hideEmojiPanel()
        }
        iv_back.setOnClickListener(this)
        loadLocalMessages()
        // A long press opens MsgOpratePopWindow for that message; its second argument is true only
        // when msgType is 1.
        chatAdapter.setOnItemOprateListener(object : MsgBaseHolder.OnItemOprateListener {
            override fun onLongClik(view: View, bean: C2CMsgBean) {
                MsgOpratePopWindow(
                    this@C2CChatActivity,
                    bean.msgType == 1,
                    bean,
                    object : MsgOpratePopWindow.OnMsgOprateListener {
                        override fun onOtherClick(msg: C2CMsgBean) {}

                        override fun onDeleteMessageClick(selected: C2CMsgBean?) {
                            // Returns without doing anything when the bean has no IM message
                            // attached.
                            val message = bean.timMessage ?: return
                            // Only the long-pressed message is deleted on the IM side and then
                            // removed from the local list.
                            V2TIMManager.getMessageManager().deleteMessages(
                                listOf(message),
                                object : V2TIMCallback {
                                    override fun onError(code: Int, desc: String?) {
                                        Toast.makeText(
                                            this@C2CChatActivity,
                                            "删除失败:$code $desc", Toast.LENGTH_SHORT
                                        ).show()
                                    }

                                    override fun onSuccess() {
                                        for (i in messages.indices) {
                                            // Matches on uniqueId and removes only the first hit.
                                            if (messages[i].uniqueId == bean.uniqueId) {
                                                chatAdapter.notifyItemRemoved(i)
                                                messages.remove(messages[i])
                                                break
                                            }
                                        }
                                        chatAdapter.notifyDataSetChanged()
                                    }

                                })
                        }

                        override fun onCopyMessageClick(msg: C2CMsgBean) {
                            CopyUtil.copy(msg.txtContent, this@C2CChatActivity)
                            Toast.makeText(this@C2CChatActivity, "已复制", Toast.LENGTH_SHORT).show()
                        }

                    }).show(view)
            }
        })
        initEmoji()
        initGiftFragment()
        // Its result comes back through userUpdateLiveData, which observeLiveData routes to
        // loadUserInfo.
        c2CMsgVm.updateUserInfo(chatId)
    }


    override fun getLayoutId(): Int {
        return R.layout.msgc2c_activity_chat_c2c
    }

    override fun observeLiveData() {
        // Each emission reloads the peer profile and re-checks the blacklist.
        c2CMsgVm.userUpdateLiveData.observe(this, {
            loadUserInfo()
        })
    }

    /**
     * The check uses the file length rather than resultCode, so a capture that left an empty or
     * zero-length file sends nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != cameraRequestCode) return
        if (!TextUtils.isEmpty(photoPath) && photoFile!!.length() > 0) {
            sendImageMessage(photoPath!!)
        }
    }

    override fun onClick(v: View) {
        // Any click except the emoji button closes the emoji panel first.
        if (v.id != R.id.ll_emoji) hideEmojiPanel()
        val viewId = v.id
        if (viewId == R.id.tv_send) {
            sendTextMessage(et_content.text.toString())
            // The box is cleared at once; sendTextMessage puts the text back on failure if the box
            // is still empty.
            et_content.setText("")
        } else if (viewId == R.id.ll_picture) {
            pickPhoto()
        } else if (viewId == R.id.ll_emoji) {
            // Ignored until initEmoji's callback has built the pager.
            if (!emojiLoaded) return
            SoftInputUtil.hideSoftInput(this)
            hideGiftPanel()
            if (emojiShown) {
                hideEmojiPanel()
            } else {
                showEmojiPanel()
            }
        } else if (viewId == R.id.ll_take_photo) {
            takePhoto()
        } else if (viewId == R.id.iv_gift) {
                SoftInputUtil.hideSoftInput(this)
                hideEmojiPanel()
                toggleGiftPanel()
        } else if (viewId == R.id.ll_voice) {
            // Voice input is refused while the audio room status is not the default one.
            if (AudioRoomManager.getRoomStatus() != RoomStatus.status_default) {
                Toast.makeText(this, "您当前正在房间通话中，请退出后使用该功能", Toast.LENGTH_SHORT).show()
                return
            }
            if (ll_voice.isSelected) {
                ll_voice.isSelected = false
                chat_text_input.visibility = View.GONE
                chat_voice_input.visibility = View.VISIBLE
            } else {
                ll_voice.isSelected = true
                chat_text_input.visibility = View.VISIBLE
                chat_voice_input.visibility = View.GONE
            }
        } else if (viewId == R.id.tv_care) {
            followUser()
        } else if (viewId == R.id.iv_back) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        detach()
    }

    /**
     * Pairs with onResume: the peer id is set while this screen is in front and reset to an empty
     * string when it pauses.
     */
    override fun onPause() {
        super.onPause()
        ChattingLib.setNickName("")
    }

    /**
     * Left empty because load-more is disabled in initViewData.
     */
    override fun onLoadMore() {

    }

    override fun onRefresh() {
        loadLocalMessages()
    }

    override fun onResume() {
        super.onResume()
        ChattingLib.setNickName(chatId)
    }

    override fun onEmojiSelected(url: String) {
        sendEmojiMessage(url)
    }

    /**
     * A receipt may name the peer with or without the environment prefix, so both forms are
     * compared before all messages are marked read.
     */
    override fun onMessageReceipt(peer: String) {
        if (peer == chatId ||
            peer == EnvironmentConfig.getInstance().environment.prefix + chatId
        ) {
            markMessagesReadAndRefresh()
        }

    }

    /**
     * Keeps only messages from this peer or from the current user, and only C2CMsgBean instances
     * get added. It returns true for every message, shown or not.
     */
    override fun onMessage(msg: C2CMsg): Boolean {
        if (msg.sender == chatId || msg.sender == UserInfoManager.uid) {
            msg.setFace(if (msg.sender == UserInfoManager.uid) UserInfoManager.userInfo?.avatar else fromUserAvatar)
            if (msg is C2CMsgBean) {
                addMessage(msg)
            }
        }
        return true
    }

    /**
     * Uses only the first emoji list and makes one fragment per item in it. emojiLoaded becomes
     * true and the adapter is set even when the list is empty, so the pager may have zero pages.
     */
    private fun initEmoji() {
        emojiFragments.clear()
        emojiVm.getPersonalEmojiList(LifeCircleCallBack(this.lifecycle) {
            emojiLoaded = true
            // Fails with a null-pointer exception if the callback delivers null.
            if (it!!.emoji_list.isNotEmpty()) {
                for (i in 0..(it.emoji_list[0].emoji_item.size - 1)) {
                    val fragment = C2CEmojiFragment.newInstance(it.emoji_list[0].emoji_item[i])
                    fragment.setListener(this@C2CChatActivity)
                    emojiFragments.add(fragment)
                }
            }
            vp_emoji.setAdapter(object :
                FragmentPagerAdapter(supportFragmentManager) {
                override fun getCount(): Int {
                    return emojiFragments.size
                }

                override fun getItem(position: Int): Fragment {
                    return emojiFragments[position]
                }
            })
        })
    }

    /**
     * Runs on every user-update emission. Each time it re-checks the blacklist, then sets the
     * robot flag, the follow bar and the title from the profile.
     */
    private fun loadUserInfo() {
        checkBlacklist()
        c2CMsgVm.loadConversationUserInfo(chatId, LifeCircleCallBack(lifecycle) {
            robot = it.isRobot == 1
            // a robot peer marks the messages as read now and then
            if (robot && Random().nextInt(100) <= 15) {
                markMessagesReadAndRefresh()
            }
            // Relation 1 hides the follow bar; any other value shows it.
            if (it.relation == 1) {
                ll_care.visibility = View.GONE
            } else {
                ll_care.visibility = View.VISIBLE
            }
            tv_title.text = StringUtil.format(it.nickname)
        })
    }

    /**
     * Shows a toast only when the peer has blacklisted the user; isBlack then blocks all sends.
     */
    private fun checkBlacklist() {
        c2CMsgVm.checkBlack(chatId, LifeCircleCallBack(lifecycle) {
            isBlack = it
            if (isBlack) {
                Toast.makeText(this@C2CChatActivity, "你已被对方拉入黑名单，无法进行私聊。", Toast.LENGTH_SHORT)
                    .show()
            }
        })
    }

    private fun hideEmojiPanel() {
        emojiShown = false
        vp_emoji.visibility = View.GONE
    }

    private fun showEmojiPanel() {
        emojiShown = true
        vp_emoji.visibility = View.VISIBLE
    }

    private fun hideGiftPanel() {
        giftShown = false
        fl_gift.visibility = View.GONE
    }

    /**
     * The gift fragment is refreshed each time the panel opens, not only once.
     */
    private fun showGiftPanel() {
        giftShown = true
        privateGiftFragment.refresh()
        fl_gift.visibility = View.VISIBLE
    }

    private fun sendTextMessage(s: String) {
        // TextUtils.isEmpty rejects only null or zero-length text, so text made only of spaces is
        // still sent.
        if (TextUtils.isEmpty(s)) {
            Toast.makeText(this, "发送内容不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        if (isBlack) {
            Toast.makeText(this, "你已被对方拉入黑名单，无法进行私聊", Toast.LENGTH_SHORT).show()
            return
        }
        // Type 1 is text. Unlike the other kinds, text is added to the list only after the send
        // succeeds; on failure the text is put back into the input if it is still empty.
        val bean = MsgUtils.createLocalMessage(1, s)
        ImSender.sendC2CText(chatId, s, object : ImCallback {
            override fun onSuccess() {
                addMessage(bean)
            }

            override fun onFail(code: Int, msg: String?) {
                if (et_content.text.isEmpty()) et_content.setText(s)
                Toast.makeText(this@C2CChatActivity, "发送失败:$code $msg", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * After the camera permission is granted, this names a file in the external storage root, as a
     * millisecond timestamp followed by "photo.jpg". It then opens the camera with that file as
     * its output.
     */
    private fun takePhoto() {
        val permissList: MutableList<String> = java.util.ArrayList()
        permissList.add(Manifest.permission.CAMERA)
        val permissionHelper = PermissionHelper(this)
        permissionHelper.request(permissList.listIterator(), object : PermissionCallback {
            override fun onGranted() {
                photoPath =
                    Environment.getExternalStorageDirectory().path + "/" + System.currentTimeMillis() + "photo.jpg"
                photoFile = File(photoPath)
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // Below API 24 a plain file URI is passed. From 24 on, handing a file URI to
                // another app throws, so a MediaStore row is inserted and its content URI is used.
                val uri: Uri = if (Build.VERSION.SDK_INT < 24) {
                    Uri.fromFile(photoFile)
                } else {
                    val values = ContentValues(1)
                    values.put(MediaStore.Images.Media.DATA, photoPath)
                    val columnUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    contentResolver.insert(columnUri, values)!!
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                startActivityForResult(intent, cameraRequestCode)
            }
        })
    }

    /**
     * After the storage permission is granted, the photo chooser passes the picked path straight
     * to sendImageMessage.
     */
    private fun pickPhoto() {
        val permissionList: MutableList<String> = java.util.ArrayList()
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val permissionHelper = PermissionHelper(this)
        permissionHelper.request(permissionList.listIterator(), object : PermissionCallback {
            override fun onGranted() {
                PhotoUtils.getInstance().choosePhoto(this@C2CChatActivity) {
                    sendImageMessage(it)
                }
            }
        })
    }

    /**
     * Builds a type 2 message with a fixed 200dp square size, shows it at once as pending and
     * sends the file.
     */
    private fun sendImageMessage(s: String) {
        if (isBlack) {
            Toast.makeText(this, "你已被对方拉入黑名单，无法进行私聊", Toast.LENGTH_SHORT).show()
            return
        }
        val bean = MsgUtils.createLocalMessage(2, s)
        bean.width = DensityUtil.dp2px(200f)
        bean.height = DensityUtil.dp2px(200f)
        // send_status 1 marks the row as pending, and the millisecond tag is the key
        // updateSendStatus uses to find this row.
        bean.send_status = 1
        bean.tag = System.currentTimeMillis()
        addMessage(bean)
        ImSender.sendImageMessage(chatId, s, object : ImCallback {
            override fun onSuccess() {
                updateSendStatus(bean, 0)
            }

            override fun onFail(code: Int, msg: String?) {
                updateSendStatus(bean, -1)
            }
        })
    }

    /**
     * Wraps the gift text, price and image URL in a C2CCustomBean of type "CHAT_GIFT" and
     * serialises it with Gson. The JSON is stored as a local type 5 message and sent as an IM
     * custom message.
     */
    private fun sendGiftMessage(content: String, price: String, url: String) {
        if (isBlack) {
            Toast.makeText(this@C2CChatActivity, "你已被对方拉入黑名单，无法进行私聊", Toast.LENGTH_SHORT)
                .show()
            return
        }
        val message = C2CCustomBean()
        message.msgType = "CHAT_GIFT"
        message.content = content
        message.price = price
        message.giftUrl = url
        val json = Gson().toJson(message)
        val bean = MsgUtils.createLocalMessage(5, json)
        bean.send_status = 1
        bean.tag = System.currentTimeMillis()
        addMessage(bean)
        ImSender.sendCustomMessage(chatId, json, object : ImCallback {
            override fun onSuccess() {
                updateSendStatus(bean, 0)
            }

            override fun onFail(code: Int, msg: String?) {
                updateSendStatus(bean, -1)
            }
        })
    }

    // sliding the finger up more than 100px while recording cancels the voice message
    inner class RecordOnTouchListener : View.OnTouchListener {
        /**
         * Always returns false, so the event is never marked as consumed here.
         */
        override fun onTouch(v: View, motionEvent: MotionEvent): Boolean {
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Starts as true. UP and CANCEL recompute it from the final position just
                    // before stopRecord, and updateVoiceStatus reads it afterwards.
                    cancelSend = true
                    touchStartY = motionEvent.y
                    startVoiceRecordUi()
                    fl_voice_status.visibility = View.VISIBLE
                    tv_voice_status.text = "松开结束"
                    val instance = AudioPlayer.getInstance()
                    instance.startRecord { success ->
                        updateVoiceStatus(success)
                    }
                }
                MotionEvent.ACTION_UP -> {
                    // With a down at y=800, lifting at y=650 gives -150, which is below -100 and
                    // cancels. Lifting at y=750 gives -50, and the message is sent.
                    cancelSend = (motionEvent.y - touchStartY) < -100
                    stopVoiceRecordUi()
                    val instance = AudioPlayer.getInstance()
                    instance.stopRecord()
                }
                MotionEvent.ACTION_MOVE -> {
                    // Past the threshold, the cancel UI is shown. Back inside it, the recording UI
                    // is restored only when cancelSend was true; since DOWN sets it true, the
                    // first in-range move also redraws it.
                    if ((motionEvent.y - touchStartY) < -100) {
                        cancelSend = true
                        showCancelSendUi()
                    } else {
                        if (cancelSend) {
                            startVoiceRecordUi()
                        }
                        cancelSend = false
                    }
                }
                MotionEvent.ACTION_CANCEL -> {
                    cancelSend = (motionEvent.y - touchStartY) < -100
                    stopVoiceRecordUi()
                    val instance = AudioPlayer.getInstance()
                    instance.stopRecord()
                }
            }
            return false
        }

    }

    /**
     * Stops any voice playback before showing the recording animation.
     */
    private fun startVoiceRecordUi() {
        AudioPlayer.getInstance().stopPlay()
        fl_voice_status.visibility = View.VISIBLE
        iv_voice_status.setImageResource(R.drawable.msgc2c_record_anim)
        voiceAnimation = iv_voice_status.drawable as AnimationDrawable
        voiceAnimation?.start()
        tv_voice_status.text = "手指上滑，取消发送"

    }

    private fun stopVoiceRecordUi() {
        voiceAnimation!!.stop()
        fl_voice_status.visibility = View.GONE
    }

    private fun showVoiceRecordFailed() {
        tv_voice_status.text = "录音失败"
    }

    private fun showVoiceTooShort() {
        tv_voice_status.text = "说话时间太短"
    }

    private fun showCancelSendUi() {
        iv_voice_status.setImageResource(R.drawable.msgc2c_icon_recording_cancel)
        tv_voice_status.text = "松开手指，取消发送"
    }

    /**
     * The checks run in order: failure or zero duration, then cancel, then too short, then send.
     * Duration is divided by 1000 and must be at least 1000, so 2500 sends 2 and 999 is too short.
     */
    private fun updateVoiceStatus(b: Boolean) {
        val duration = AudioPlayer.getInstance().duration
        if (!b || duration == 0) {
            showVoiceRecordFailed()
        } else if (cancelSend) {
            showCancelSendUi()
        } else if (duration < 1000) {
            showVoiceTooShort()
        } else {
            sendVoiceMessage(duration / 1000)
        }
    }

    /**
     * Builds a type 3 message from the path the recorder exposes, with the whole seconds passed
     * in, and sends it the same pending-then-update way as images.
     */
    private fun sendVoiceMessage(i: Int) {
        if (isBlack) {
            Toast.makeText(this, "你已被对方拉入黑名单，无法进行私聊", Toast.LENGTH_SHORT).show()
            return
        }
        val messagePath = AudioPlayer.getInstance().path
        val bean = MsgUtils.createLocalMessage(3, messagePath)
        bean.duration = i
        bean.send_status = 1
        bean.tag = System.currentTimeMillis()
        addMessage(bean)
        val path = AudioPlayer.getInstance().path
        ImSender.sendSoundMessage(chatId, path, i, object : ImCallback {
            override fun onSuccess() {
                updateSendStatus(bean, 0)
            }

            override fun onFail(code: Int, msg: String?) {
                updateSendStatus(bean, -1)
            }
        })
    }

    /**
     * Finds the first row whose tag matches. On success (0), it clears send_status and sets the
     * tag to 0 so later lookups skip it; any other value removes the row. The break right after
     * the change stops the for-loop from going on over a list it just changed.
     */
    private fun updateSendStatus(bean: C2CMsgBean, i: Int) {
        for (msg in messages) {
            if (msg.tag != bean.tag) {
                continue
            }
            if (i == 0) {
                msg.send_status = 0
                msg.tag = 0
            } else {
                messages.remove(msg)
            }
            break
        }
        chatAdapter.notifyDataSetChanged()
        rv_chat.scrollToPosition(chatAdapter.itemCount)
    }

    /**
     * Type 4 message carrying the selected emoji URL, shown as pending until sendFaceMessage calls
     * back.
     */
    private fun sendEmojiMessage(s: String) {
        if (isBlack) {
            Toast.makeText(this, "你已被对方拉入黑名单，无法进行私聊", Toast.LENGTH_SHORT).show()
            return
        }
        val bean = MsgUtils.createLocalMessage(4, s)
        bean.send_status = 1
        bean.tag = System.currentTimeMillis()
        addMessage(bean)
        ImSender.sendFaceMessage(chatId, s, 1, object : ImCallback {
            override fun onSuccess() {
                updateSendStatus(bean, 0)
            }

            override fun onFail(code: Int, msg: String?) {
                updateSendStatus(bean, -1)
            }
        })
    }

    private fun toggleGiftPanel() {
        if (giftShown) {
            hideGiftPanel()
        } else {
            showGiftPanel()
        }
    }

    /**
     * The follow bar is hidden only when the addConcern callback runs.
     */
    private fun followUser() {
        userVm.addConcern(true, chatId, LifeCircleCallBack(lifecycle) {
            ll_care.visibility = View.GONE
        })
    }

    /**
     * Marks the message sender's conversation read, appends the message as newest and scrolls to
     * it.
     */
    private fun addMessage(bean: C2CMsgBean) {
        ImHelper.markPeerRead(bean.sender)
        messages.add(messages.size, bean)
        chatAdapter.notifyDataSetChanged()
        rv_chat.scrollToPosition(chatAdapter.itemCount)
    }

    /**
     * The gift total is number times unit price; 3 gifts at 10 each give "30" plus the diamond
     * suffix. The content line names the count and gift name. The fragment is added to fl_gift at
     * once but stays hidden until showGiftPanel.
     */
    fun initGiftFragment() {
        privateGiftFragment = PrivateGiftFragment.newInstance(chatId)
        privateGiftFragment.setOnSendSuccess(object : PrivateGiftFragment.OnSendSuccess {
            override fun onSuccess(gift: GiftItemBean) {
                val price = gift.number * gift.price
                val content = "送你" + gift.number + "个【" + gift.name + "】"
                val price1 = price.toString() + "钻石"
                val url = gift.img
                sendGiftMessage(content, price1, url)
            }

            override fun onFail(msg: String) {
                Toast.makeText(this@C2CChatActivity, msg, Toast.LENGTH_SHORT).show()
            }
        })
        supportFragmentManager.beginTransaction()
            .add(R.id.fl_gift, privateGiftFragment)
            .commit()
    }

    /**
     * Sets isRead on every loaded message, then redraws the whole list.
     */
    private fun markMessagesReadAndRefresh() {
        for (message in messages) {
            message.isRead = true
        }
        chatAdapter.notifyDataSetChanged()
    }
}
