/*
 * Drives a chat room screen with a RecyclerView of IM messages, an input bar for text, voice and
 * images, and a voice recording overlay. All sending and loading goes through the view model that
 * the host supplies via setRoomHelp. setRoomHelp must be called before initViewData or
 * observeLiveData, because mRoomHelp is lateinit. Older history batches arrive as lists and are
 * prepended, while single new messages arrive separately and are appended. Voice input passes from
 * the input view callbacks through permission checks to RecorderHelper, and each finished
 * recording is handed to the view model.
 */
package com.quararen.c2cmsg

import android.Manifest
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.core.content.PermissionChecker
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quararen.base.BaseFragment
import com.quararen.base.been.ChatTextModel
import com.quararen.base.helper.UserInfoManager
import com.quararen.c2cmsg.chatroom.ChatInputView
import com.quararen.c2cmsg.chatroom.ChatRoomAdapter
import com.quararen.c2cmsg.chatroom.voice.IVoiceRecord
import com.quararen.c2cmsg.chatroom.voice.PlayEngine
import com.quararen.c2cmsg.chatroom.voice.VoiceRecordView
import com.quararen.c2cmsg.viewModel.BaseMessageViewModel
import com.quararen.json.JsonUtil
import com.quararen.permission.PermissionCallback
import com.quararen.permission.PermissionHelper
import com.quararen.toast.ToastUtil
import com.galmeto.chatinput.voice.RecorderHelper
import com.galmeto.im.msg.IMMessage
import com.galmeto.im.msg.TextMessage
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlin.math.max

/**
 * The fragment registers itself as the listener of its own refresh layout, input view and record
 * overlay, so the callbacks below are invoked by those views.
 */
open class ChatBaseFragment : BaseFragment(), View.OnClickListener , OnRefreshListener,IVoiceRecord ,
    ChatInputView.OperateActionClickListener ,VoiceRecordView.SoundCountFinishListener{

    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Reading this before setRoomHelp throws UninitializedPropertyAccessException.
     */
    private lateinit var mRoomHelp: RoomHelp

    var chatAdapter: ChatRoomAdapter? = null
    /**
     * This same list instance is given to ChatRoomAdapter, so changing it in place is what changes
     * the screen; it is never reassigned.
     */
    private val msgList = ArrayList<IMMessage<*>>()
    /**
     * A scratch buffer used only to build the prepended list in the history observer.
     */
    private val tempMsgList = ArrayList<IMMessage<*>>()

    interface RoomHelp {
        val viewModel: BaseMessageViewModel
    }

    // 默认可以自动滚动
    private var autoScroll = true


    override fun getLayoutId(): Int {
        return R.layout.fragment_chat_message_room
    }


    fun setRoomHelp(roomHelp: RoomHelp) {
        this.mRoomHelp = roomHelp
    }

    private fun loadMoreMessages() {
        // Asks for 10 older messages. The result arrives through getMsgListLiveData, whose
        // observer also ends the pull-to-refresh spinner.
        mRoomHelp.viewModel.loadHistory(10)
    }

    /**
     * Outgoing text is sent as a JSON payload of the sender's profile plus the content. Each
     * getUserInfo()!! throws NullPointerException if no user info is present.
     */
    fun buildTextMessageJson(content: String): String {
        val chatTextModel = ChatTextModel()
        chatTextModel.nickName = UserInfoManager.getUserInfo()!!.nickname
        chatTextModel.headPic = UserInfoManager.getUserInfo()!!.avatar
        chatTextModel.content = content
        chatTextModel.fansLevel = fansLevel
        chatTextModel.sex = (UserInfoManager.getUserInfo()!!.gender.toString() + "")
        chatTextModel.uid = UserInfoManager.getUid()
        return JsonUtil.toJson(chatTextModel)
    }
    /**
     * Copied into every outgoing text JSON; it stays 0 unless a caller sets it before sending.
     */
    var fansLevel = 0
    override fun initViewData() {
        // With resize mode the layout shrinks when the keyboard opens, which keeps the input bar
        // and list visible.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        (requireView().findViewById<View>(R.id.srTabLayout) as SmartRefreshLayout).setOnRefreshListener(this)
        requireView().findViewById<ChatInputView>(R.id.flInput).setOperateActionClickListener(this)
        requireView().findViewById<ChatInputView>(R.id.flInput).setIVoiceRecord(this)
        requireView().findViewById<VoiceRecordView>(R.id.voiceRecordView).setCountFinishListener(this)

        chatAdapter = ChatRoomAdapter(context, msgList)
        linearLayoutManager = LinearLayoutManager(context)

        requireView().findViewById<RecyclerView>(R.id.chatMsgRecycleView).setLayoutManager(linearLayoutManager)
        requireView().findViewById<RecyclerView>(R.id.chatMsgRecycleView).setAdapter(chatAdapter)
        // Fetching starts only after the adapter and layout manager are attached to the list.
        mRoomHelp.viewModel.startFetch()
    }

    override fun observeLiveData() {
        mRoomHelp.viewModel.getMsgListLiveData().observe(this, object : Observer<List<IMMessage<*>?>> {
            override fun onChanged(list: List<IMMessage<*>?>?) {
                (requireView().findViewById<View>(R.id.srTabLayout) as SmartRefreshLayout).finishRefresh()
                // Prepends the incoming batch and drops null entries. For example, msgList [C, D]
                // plus incoming [A, null, B] gives [A, B, C, D]. Re-emitting the same list would
                // add its messages again.
                tempMsgList.clear()
                // A null emission throws here because of !!.
                for (msg in list!!) {
                    if (msg == null) {
                        continue
                    }
                    tempMsgList.add(msg)

                }
                tempMsgList.addAll(msgList)

                msgList.clear()
                msgList.addAll(tempMsgList)
                chatAdapter?.setAppendMode(false)
                chatAdapter?.notifyDataSetChanged()
                // Only the first batch scrolls to the bottom; later history loads leave the scroll
                // position alone.
                if (autoScroll) {
                    moveToBottom()
                    autoScroll = false
                }
            }
        })
        mRoomHelp.viewModel.getNewMsgLiveData().observe(this) { msg ->
            if (msg != null) {
                // The read mark is sent before the filter below, so hidden messages are still
                // marked read.
                mRoomHelp.viewModel.markMsgRead()
                // Public (non-private) text messages of conversation type 1 are not shown here
                if (msg.convType == 1 && msg is TextMessage) {
                    if (!msg.isPrivateMsg) {
                        return@observe
                    }
                }

                msgList.add(msg)
                chatAdapter?.setAppendMode(true)
                // The insert position is itemCount - 1, which assumes the adapter counts exactly
                // msgList.
                chatAdapter?.notifyItemInserted(chatAdapter!!.getItemCount() - 1)
                moveToBottom()
            }
        }
        // A timestamp change rebinds every row, because any row may show time text that depends on
        // it.
        mRoomHelp.viewModel.timestampLiveData.observe(this) { aLong ->
            if (chatAdapter != null) {
                chatAdapter?.setTimestamp(aLong)
                chatAdapter?.notifyDataSetChanged()
                moveToBottom()
            }
        }
    }

    override fun onClick(v: View) {

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadMoreMessages()
    }

    /**
     * max keeps the target at 0 when the adapter is empty instead of -1. The view null check makes
     * this a no-op once the fragment's view is gone.
     */
    private fun moveToBottom() {
        if (view?.findViewById<View>(R.id.chatMsgRecycleView) != null) {
            (view?.findViewById<View>(R.id.chatMsgRecycleView) as RecyclerView).smoothScrollToPosition(
                max(
                    0,
                    chatAdapter!!.itemCount - 1
                )
            )
        }
    }




    override fun onTextSend(inputStr: String) {
        sendText(inputStr)
    }

    /**
     * Shows the overlay only if both permissions are already granted. Permissions are requested
     * only in startRecord.
     */
    override fun onRecordPrepare() {

        if (PermissionChecker.checkSelfPermission(
                requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PermissionChecker.PERMISSION_GRANTED && PermissionChecker.checkSelfPermission(
                requireContext(),
                Manifest.permission.RECORD_AUDIO
            ) == PermissionChecker.PERMISSION_GRANTED
        ) {
            requireView().findViewById<VoiceRecordView>(R.id.voiceRecordView).visibility = View.VISIBLE
            requireView().findViewById<VoiceRecordView>(R.id.voiceRecordView).showPrepare()
        }
    }

    override fun onRecordStart() {
        if (PermissionChecker.checkSelfPermission(
                requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PermissionChecker.PERMISSION_GRANTED && PermissionChecker.checkSelfPermission(
                requireContext(),
                Manifest.permission.RECORD_AUDIO
            ) == PermissionChecker.PERMISSION_GRANTED
        ) {
            requireView().findViewById<VoiceRecordView>(R.id.voiceRecordView).visibility = View.VISIBLE
            requireView().findViewById<VoiceRecordView>(R.id.voiceRecordView).showRecording()
        }
    }

    override fun onVoiceRecordFinish(needSend: Boolean) {

        // Returns early when nothing is recording, so repeated finish callbacks do nothing.
        if (!recorder.isRecording) {
            return
        }
        requireView().findViewById<VoiceRecordView>(R.id.voiceRecordView).stopCount()
        requireView().findViewById<VoiceRecordView>(R.id.voiceRecordView).reset()
        requireView().findViewById<VoiceRecordView>(R.id.voiceRecordView).visibility = View.GONE
        // The overlay is hidden and the recorder stopped before needSend is checked, so a
        // cancelled recording is still stopped.
        recorder.stopRecording()
        if (!needSend) {
            return
        }

        // A recording under 1 second shows a too-short toast instead of being sent.
        if (recorder.getRecordDurationSeconds() < 1) {
            Toast.makeText(requireActivity(), "录音过短，请重试", Toast.LENGTH_SHORT).show()
        } else {
            mRoomHelp.viewModel.sendVoiceMessage(
                recorder.filePath,
                recorder.getRecordDurationSeconds()
            )
        }

    }

    fun sendText(inputStr: String) {
        // Empty input shows a toast and sends nothing. Only empty text is rejected;
        // whitespace-only text passes.
        if (TextUtils.isEmpty(inputStr)) {
            ToastUtil.show(context, "请输入内容")
            return
        }
        val json = buildTextMessageJson(inputStr)
        mRoomHelp.viewModel.sendTextMessage(json)
    }

    override fun startRecord() {
        val permissions: ArrayList<String> = ArrayList()
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        permissions.add(Manifest.permission.RECORD_AUDIO)

        // Both permissions are requested together, and onGranted runs only once they are granted.
        val helper = PermissionHelper(this)
        helper.request(permissions.listIterator(), object : PermissionCallback {
            override fun onGranted() {
                // Recording begins only if the voice button is still held when the grant arrives.
                // The count starts only when not already recording, but startRecording is called
                // either way.
                if (requireView().findViewById<ChatInputView>(R.id.flInput).isVoicePressed()) {
                    requireView().findViewById<VoiceRecordView>(R.id.voiceRecordView).visibility = View.VISIBLE
                    requireView().findViewById<VoiceRecordView>(R.id.voiceRecordView).showRecording()
                    if (!recorder.isRecording) requireView().findViewById<VoiceRecordView>(R.id.voiceRecordView).startCount()
                    recorder.startRecording()
                }

            }
        })

    }

    override fun onImagePicked(path: String) {
        mRoomHelp.viewModel.sendImageMessage(path)
    }

    override fun resetInput() {
        // Passes true to finishVoiceRecord on the input view to end any voice-record state there.
        requireView().findViewById<ChatInputView>(R.id.flInput).finishVoiceRecord(true)
    }


    /**
     * One recorder per fragment, created on first access.
     */
    private val recorder: RecorderHelper by lazy { RecorderHelper() }

    override fun onDestroy() {
        super.onDestroy()
        // Empties both lists, including the adapter's shared list.
        msgList.clear()
        tempMsgList.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // PlayEngine is stopped and then released when the view goes away.
        PlayEngine.stop()
        PlayEngine.release()
    }

}
