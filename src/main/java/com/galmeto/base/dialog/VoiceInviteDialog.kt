/*
 * Shows a centered invite card with a user's age and demand. Its chat button calls the
 * caller-supplied callback with uid and nickname, reports the reception through DialogViewModel,
 * then dismisses. The view model is obtained in observeLiveData, and the callback must be set
 * through setGoChat before the button is pressed.
 */
package com.galmeto.base.dialog

import android.app.Application
import android.view.Gravity
import androidx.lifecycle.ViewModelProviders
import com.quararen.base.BaseDialogFragment
import com.quararen.frame.mvvm.ViewModelFactory
import com.galmeto.base.R
import com.galmeto.base.viewmodel.DialogViewModel
import kotlinx.android.synthetic.main.dialog_voice_invite.*

/**
 * 语音直播间邀请接待Dialog
 */
class VoiceInviteDialog(val uid: String, val nickname: String, val age: Int, val demand: String, val auid: String) : BaseDialogFragment() {

    lateinit var viewModel: DialogViewModel

    init {
        applyGravityStyle(Gravity.CENTER)
    }

    // If this callback is never set, the click throws UninitializedPropertyAccessException.
    lateinit var listener: (auid: String, anchorName: String) -> Unit

    fun setGoChat(listener: (auid: String, anchorName: String) -> Unit) {
        this.listener = listener
    }

    lateinit var diversionListener: (aa: Int, bb: Int) -> Unit
    fun setDiversionNum(listener: (aa: Int, bb: Int) -> Unit) {
        this.diversionListener = listener
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_voice_invite
    }

    override fun initViewData() {
        tvAge.text = age.toString()
        tvContent.text = demand

        btnGoChat.setOnClickListener {
            listener.invoke(uid, nickname) //开始聊天
            //log uid=用户id   auid=主播id    2=语音播
            viewModel.receiveUser(uid.toInt(), auid.toInt(), 2)
            dismiss()
        }
    }

    override fun observeLiveData() {
        super.observeLiveData()
        viewModel = ViewModelProviders.of(
            this,
            ViewModelFactory(context!!.applicationContext as Application, arguments)
        ).get(DialogViewModel::class.java)
    }

    override fun onStart() {
        super.onStart()
        // Cancelability is turned off on every start, so back presses and outside taps do not
        // close the dialog.
        applyCancelable(false)
        isCancelable = false
    }
}
