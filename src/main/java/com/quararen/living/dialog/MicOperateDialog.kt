/*
 * Shows the bottom-sheet action menu for one mic seat, built from a UserInfo passed in the
 * arguments. initViewData reads the room session from AudioRoomManager to hide options that do not
 * apply. It picks the lock and ban labels from the seat's UserInfo and wires the buttons. Each
 * action button reports a type constant to the optional listener and then dismisses; cancel only
 * dismisses. The caller sets the listener through setOnMicOperateClickListener after newInstance.
 */
package com.quararen.living.dialog

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.BaseBottomDialog
import com.quararen.base.been.UserInfo
import com.quararen.living.R

/**
 * @desc 麦位操作弹框
 */
class MicOperateDialog : BaseBottomDialog() {

    /**
     * Optional. When it is not set, the action buttons only close the dialog.
     */
    private var listener: OnMicOperateClickListener? = null

    companion object {

        const val TYPE_NONE = -1

        /**
         * Puts the seat's UserInfo under the key "data", the same key initViewData reads back.
         */
        fun newInstance(bean: UserInfo): MicOperateDialog {
            val dialog = MicOperateDialog()
            val bundle = Bundle()
            bundle.putParcelable("data", bean)
            dialog.arguments = bundle
            return dialog
        }

        const val TYPE_LOCK = 1
        const val TYPE_BAN = 2
        const val TYPE_KICK = 2
        const val TYPE_UP = 3
        const val TYPE_CLEAR = 4
    }

    private fun onLockClick(it: View?) {
        listener?.onOperate(TYPE_LOCK)
        dismiss()
    }

    private fun onBanClick(it: View?) {
        listener?.onOperate(TYPE_BAN)
        dismiss()
    }

    private fun onUpClick(it: View?) {
        listener?.onOperate(TYPE_UP)
        dismiss()
    }

    private fun onClearClick(it: View?) {
        listener?.onOperate(TYPE_CLEAR)
        dismiss()
    }

    private fun onCancelClick(it: View?) {
        dismiss()
    }

    override fun getViewLayoutId(): Int =
        R.layout.chatting_dialog_mic_operate

    override fun initViewData() {

        // If there is no room session, ?. gives null, which is not 2, so the clear row stays
        // visible.
        if (AudioRoomManager.getRoomSession()?.roomType == 2) {
            requireView().findViewById<LinearLayout>(R.id.clear_layout).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.clear_layout).visibility =
                View.VISIBLE
        }

        // The up row is hidden only for the room host.
        if(AudioRoomManager.isRoomHost()){
            requireView().findViewById<LinearLayout>(R.id.up_layout).visibility = View.GONE
        }else{
            requireView().findViewById<LinearLayout>(R.id.up_layout).visibility = View.VISIBLE
        }

        // This !! requires the dialog to be created through newInstance. Otherwise the "data"
        // argument is missing and this line throws.
        val userInfo = arguments?.getParcelable<UserInfo>("data")!!
        // A uid of -1 picks the alternate lock label, and a status of 2 picks the alternate ban
        // label. The type sent on click stays the same in both cases.
        if (userInfo.uid == -1) {
            requireView().findViewById<TextView>(R.id.lock_btn).text = "解除锁麦"
        } else {
            requireView().findViewById<TextView>(R.id.lock_btn).text = "锁麦"
        }
        if (userInfo.status == 2) {
            requireView().findViewById<TextView>(R.id.ban_btn).text = "解除禁麦"
        } else {
            requireView().findViewById<TextView>(R.id.ban_btn).text = "禁麦"
        }
        // This hides only the clear button, separately from the clear row above. The clear option
        // therefore shows only when roomType is not 2 and charmType is not 1.
        if (AudioRoomManager.getRoomSession()?.charmType == 1) {
            requireView().findViewById<TextView>(R.id.clear_btn).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.clear_btn).visibility = View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.lock_btn).setOnClickListener { onLockClick(it) }
        requireView().findViewById<TextView>(R.id.ban_btn).setOnClickListener { onBanClick(it) }
        requireView().findViewById<TextView>(R.id.up_btn).setOnClickListener { onUpClick(it) }
        requireView().findViewById<TextView>(R.id.clear_btn)
            .setOnClickListener { onClearClick(it) }
        requireView().findViewById<TextView>(R.id.cancel_btn)
            .setOnClickListener { onCancelClick(it) }
    }

    /**
     * Returns the dialog itself so the call can be chained after newInstance.
     */
    fun setOnMicOperateClickListener(onMicOperateClickListener: OnMicOperateClickListener): MicOperateDialog {
        this.listener = onMicOperateClickListener
        return this
    }

    interface OnMicOperateClickListener {

        /**
         * Receives one of the TYPE_ constants from the companion object.
         */
        fun onOperate(type: Int)

    }
}
