package com.quararen.c2cmsg

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.quararen.base.BaseBottomDialog
import com.galmeto.base.activity.UserDetailActivity

class MsgC2cChatDialog : BaseBottomDialog() {
    var chatId: String = ""
    var username: String = ""
    var avatar: String? = ""
    private lateinit var msgC2cChatFragment: ChatPrivateFragment
    override fun getViewLayoutId(): Int = R.layout.dialog_msg_c2c_chat

    override fun initViewData() {
        // chatId and username are read only here, when the view is built, so setChatInfo must run
        // before the dialog is shown. Otherwise the chat opens with empty strings.
        // A dialog restored with its activity keeps the chat it had (the fields are not restored).
        val restored = childFragmentManager.findFragmentById(R.id.fl_root) as? ChatPrivateFragment
        msgC2cChatFragment = restored ?: ChatPrivateFragment.newInstance(chatId, username, 0, 1)
        // Listeners are set only after the fragment is assigned, so a report click always finds
        // msgC2cChatFragment set.
        if (restored == null) childFragmentManager.beginTransaction().add(R.id.fl_root, msgC2cChatFragment).commit()
        view!!.findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            dismissDialog(it)
        }
        view!!.findViewById<TextView>(R.id.tvReport).setOnClickListener {
            onReportClick(it)
        }
        view!!.findViewById<TextView>(R.id.tv_topname).text = username

        view!!.findViewById<TextView>(R.id.tv_topname).setOnClickListener {

            openUserDetail(it)
        }
    }

    private fun dismissDialog(view: View) {
        this.dismiss()
    }

    private fun onReportClick(view: View) {
        val viewRe = getView()!!.findViewById<View>(R.id.tvReport)
        msgC2cChatFragment.showReport(viewRe)
    }

    private fun openUserDetail(view: View) {
        val intent = Intent(activity, UserDetailActivity::class.java)
        val bundle = Bundle().apply {
            // The user detail screen gets the chat peer id under the "userinfo" key.
            putString("userinfo", chatId)
        }
        intent.putExtras(bundle)

        startActivity(intent)
    }

    fun setChatInfo(chatId: String, username: String, fromUserAvter: String?) {

        this.chatId = chatId
        this.username = username
        this.avatar = fromUserAvter
    }

}
