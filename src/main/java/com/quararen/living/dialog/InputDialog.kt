/*
 * A bottom dialog for typing a chat message in an audio room and sending it as a text message to
 * the room's IM group. show and showWithText set presetText before the fragment is shown so that
 * onViewStateRestored can put it in the field; both then focus the field and open the keyboard.
 * Text is sent from the send button or the keyboard's send action, and both go through
 * sendMessage, which clears the field and dismisses. On dismiss the keyboard is hidden first.
 */
package com.quararen.living.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.fenrinor.vmannotation.VmType
import com.fenrinor.vmannotation.vm
import com.quararen.base.BaseBottomDialog
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.im.MsgType
import com.quararen.base.helper.im.ImSender
import com.quararen.base.helper.im.send2GroupMessage
import com.quararen.base.helper.im.MsgUtils
import com.quararen.base.weigdt.InputEditText
import com.quararen.living.R
import com.quararen.living.RoomVm
import com.quararen.ut.SoftInputUtil

/**
 * 聊天输入框
 */
class InputDialog: BaseBottomDialog() {

    @vm(vmType = VmType.FROM_ACTIVITY)
    lateinit var roomVm: RoomVm

    private var presetText = ""

    override fun getViewLayoutId(): Int = R.layout.chatting_activity_chatting_input_layout_real


    override fun initViewData() {
        // Input is capped at 100 characters.
        view!!.findViewById<InputEditText>(R.id.word_chat_btn)
            .filters = arrayOf(InputFilter.LengthFilter(100))
        view!!.findViewById<InputEditText>(R.id.word_chat_btn).setOnEditorActionListener(this::onEditorAction);
        view!!.findViewById<TextView>(R.id.send_btn)
            .setOnClickListener(this::onSendClick);
        view!!.findViewById<InputEditText>(R.id.word_chat_btn).setOnCloseListener(this::onDoneClick);
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Keeps the keyboard shown and resizes the window so the input row stays above it.
        dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The view is reached through a null-safe call, so a dismiss after the view is gone still
        // proceeds.
        SoftInputUtil.hideSoftInput(view?.findViewById(R.id.word_chat_btn))
        super.onDismiss(dialog)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // presetText is applied after view state is restored, so restored field text cannot
        // overwrite it.
        view!!.findViewById<InputEditText>(R.id.word_chat_btn).setText(presetText)
    }

    override fun show(manager: FragmentManager?) {
        // Clearing any earlier prefix makes a plain show open an empty field.
        presetText = ""
        super.show(manager)
        view!!.findViewById<InputEditText>(R.id.word_chat_btn).requestFocus()
        SoftInputUtil.showSoftInput(view!!.findViewById(R.id.word_chat_btn))
    }

    private fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEND)
            sendMessage(view!!.findViewById<InputEditText>(R.id.word_chat_btn).text.toString())
        // Returning false leaves the action unconsumed, so the default IME handling still runs.
        return false
    }

    private fun onSendClick(v: View?) {
        if (!TextUtils.isEmpty(view!!.findViewById<InputEditText>(R.id.word_chat_btn).text.toString())) {
            sendMessage(view!!.findViewById<InputEditText>(R.id.word_chat_btn).text.toString())
        }
    }

    private fun onDoneClick() {
        dismiss()
    }

    private fun sendMessage(text: String) {
        // Empty text is ignored. The message JSON carries TEXT_MSG, the room id, the text and the
        // sender info taken from roomSession cast to ChatRoomInfo. The send callback is empty, and
        // the field is cleared and the dialog dismissed right after the send call returns.
        if (TextUtils.isEmpty(text)) return
        ImSender.send2GroupMessage(
            AudioRoomManager.roomSession!!.imGroupId!!,
            MsgUtils.buildMsgJson(
                MsgType.TEXT_MSG,
                AudioRoomManager.roomSession!!.roomId!!,
                text,
                (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo
            )
        ) {
        }
        //清空输入
        view!!.findViewById<InputEditText>(R.id.word_chat_btn).setText("")
        dismiss()
    }

    fun showWithText(prefix: String, fragmentManager: FragmentManager) {
        // Works like show, but seeds the field with prefix through presetText, which must be set
        // before super.show.
        presetText = prefix
        super.show(fragmentManager)
        view!!.findViewById<InputEditText>(R.id.word_chat_btn).requestFocus()
        SoftInputUtil.showSoftInput(view!!.findViewById(R.id.word_chat_btn))
    }
}
