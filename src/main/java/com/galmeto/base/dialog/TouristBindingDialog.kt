/*
 * Binds a phone number to a tourist account in two server steps through BindingViewModel: it sends
 * an SMS code, then binds with the code and the smsId the first step returned. smsId is the state
 * shared between the send observer and the bind button, so binding is refused until a code has
 * been sent. Results arrive on LiveData observed in createViewModelAndObserveLiveData.
 * BaseDialogFragment runs that before init, so the observers exist before any button can fire.
 */
package com.galmeto.base.dialog

import android.app.Application
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.calrovel.live.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.viewmodel.BindingViewModel
import com.quararen.frame.mvvm.ViewModelFactory
import com.quararen.toast.ToastUtil

/**
 * A tourist binds a phone number: an SMS code is sent to the number, and the number is bound with
 * that code. Once bound the account is no longer a tourist one.
 */
class TouristBindingDialog : BaseDialogFragment() {

    private lateinit var viewModel: BindingViewModel
    private var smsId = ""

    init {
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_tourist_binding

    override fun createViewModelAndObserveLiveData() {
        viewModel = ViewModelProvider(this, ViewModelFactory(requireContext().applicationContext as Application, arguments))
            .get(BindingViewModel::class.java)
        // observe(this) ties these observers to the fragment's lifecycle rather than to its
        // view's.
        viewModel.sendSmsLiveData.observe(this) {
            // A later send replaces smsId, so binding always uses the id of the newest code.
            smsId = it.smsId
            ToastUtil.show(context, "验证码已发送")
        }
        viewModel.bindLiveData.observe(this) {
            if (it.code == 200) {
                ToastUtil.show(context, "绑定成功")
                dismiss()
            } else {
                ToastUtil.show(context, it.message)
            }
        }
        viewModel.showToastLiveData.observe(this) { ToastUtil.show(context, it) }
    }

    override fun init() {
        val etPhone = requireView().findViewById<EditText>(R.id.etBindPhone)
        val etCode = requireView().findViewById<EditText>(R.id.etBindCode)
        requireView().findViewById<TextView>(R.id.tvSendCode).setOnClickListener {
            if (TextUtils.isEmpty(etPhone.text)) {
                ToastUtil.show(context, "请输入手机号")
            } else {
                // The country code is fixed at "86"; this dialog cannot send any other.
                viewModel.sendSms(etPhone.text.toString(), "86")
            }
        }
        requireView().findViewById<TextView>(R.id.tvBind).setOnClickListener {
            when {
                // The checks run in order, no smsId first and then an empty code, so a user
                // missing both sees only the first message.
                smsId.isEmpty() -> ToastUtil.show(context, "请先获取验证码")
                TextUtils.isEmpty(etCode.text) -> ToastUtil.show(context, "请输入验证码")
                else -> viewModel.bindMobilePhone(etCode.text.toString(), etPhone.text.toString(), smsId)
            }
        }
        requireView().findViewById<TextView>(R.id.tvBindCancel).setOnClickListener { dismiss() }
    }

    companion object {
        @JvmStatic
        fun newInstance() = TouristBindingDialog()
    }
}
