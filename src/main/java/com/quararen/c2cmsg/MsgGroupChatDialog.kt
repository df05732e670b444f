/*
 * Shows a group chat room as a bottom dialog. The caller stores the room's id, name, avatar, type
 * and member count with setArguments. initViewData then hands those values to a ChatRoomFragment
 * placed in fl_root, wires the back and report buttons, and builds the title from the room name.
 * setArguments has to run before the dialog's views are built, because the fragment and the title
 * read these fields.
 */
package com.quararen.c2cmsg

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.quararen.base.BaseBottomDialog
import com.quararen.base.commonbz.ReportDialog

class MsgGroupChatDialog : BaseBottomDialog() {
    private lateinit var chatRoomFragment: ChatRoomFragment
    var groupId: String = ""
    var roomType = 0
    var roomName : String = ""
    var groupAvatar : String = ""
    var memberCount : Int = 0

    /**
     * Each nullable string argument is unwrapped with !!, so passing null throws a
     * NullPointerException here instead of leaving an empty field.
     */
    fun setArguments(groupId: String?, roomName: String?, groupAvatar: String?, roomType: Int, memberCount: Int) {
        this.groupId = groupId!!
        this.roomName = roomName!!
        this.groupAvatar = groupAvatar!!
        this.roomType = roomType
        this.memberCount = memberCount
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_msg_c2c_chat

    override fun initViewData() {
        // The fragment gets the same values set above; a dialog restored with its activity keeps
        // the chat it had (the fields are not restored).
        val restored = childFragmentManager.findFragmentById(R.id.fl_root) as? ChatRoomFragment
        chatRoomFragment = restored ?: ChatRoomFragment.newInstance(groupId, roomType, roomName, groupAvatar, memberCount)
        if (restored == null) childFragmentManager.beginTransaction().add(R.id.fl_root, chatRoomFragment).commit()

        view!!.findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackClick(it) }
        view!!.findViewById<TextView>(R.id.tvReport).setOnClickListener { onReportClick(it) }
        view!!.findViewById<TextView>(R.id.tv_topname).text = "${roomName}聊天室"
    }

    private fun onBackClick(v: View) {
        dismiss()
    }

    /**
     * The report sheet opens only while the dialog still has a context; onSubmit just shows a
     * toast and onCancel does nothing.
     */
    private fun onReportClick(v: View) {
        context?.apply {
            ReportDialog(this, 0, object: ReportDialog.CallBack{
                override fun onSubmit(dialog: ReportDialog, type: Int) {
                    Toast.makeText(requireActivity(), "举报成功", Toast.LENGTH_SHORT).show()
                }

                override fun onCancel(dialog: ReportDialog) {
                }

            }).show()
        }

    }
}
