/*
 * Shows a centered, non-cancelable profile card with a circular avatar, nickname, ID and text. Its
 * chat button hands id and nickname to the callback set by setGoChat, reports the click through
 * DialogViewModel and dismisses. The view model is created in initViewData before the listener is
 * attached.
 */
package com.galmeto.base.dialog

import android.app.Application
import android.view.Gravity
import androidx.lifecycle.ViewModelProviders
import com.quararen.base.BaseDialogFragment
import com.quararen.frame.mvvm.ViewModelFactory
import com.galmeto.base.R
import com.galmeto.base.utils.GlideHelper
import com.galmeto.base.viewmodel.DialogViewModel
import kotlinx.android.synthetic.main.dialog_voice_invite_user.*

/**
 * 语音直播间点击用户点击查看资料Dialog
 */
class VoiceInviteUserDialog(
    val nickname: String,
    val avatar: String,
    val content: String,
    val id: String,
    val uid: String
) : BaseDialogFragment() {

    lateinit var viewModel: DialogViewModel

    init {
        applyGravityStyle(Gravity.CENTER)
        applyCancelable(false)
    }

    lateinit var listener: (auid: String, anchorName: String) -> Unit

    fun setGoChat(listener: (auid: String, anchorName: String) -> Unit) {
        this.listener = listener
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_voice_invite_user
    }

    override fun initViewData() {
        viewModel = ViewModelProviders.of(
            this,
            ViewModelFactory(context!!.applicationContext as Application, arguments)
        ).get(DialogViewModel::class.java)
        GlideHelper.loadCircle(iv_avatar, avatar)
        tv_nickname.text = nickname
        tv_id.text = "ID：$id"
        tv_content.text = content

        tv_go_chat.setOnClickListener {
            // id fills the callback's first parameter, named auid, and both id and uid must parse
            // as Int for the report below.
            listener.invoke(id, nickname) //开始聊天
            //log uid=用户id   auid=主播id    4=异性点击
            viewModel.receiveUser(uid.toInt(), id.toInt(), 4)
            dismiss()
        }
    }
}
