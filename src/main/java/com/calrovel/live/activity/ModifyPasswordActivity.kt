/*
 * Sends the SMS code for the typed phone number and keeps the returned id in smsId. On submit, the
 * phone, code, id and new password go together to changePasswordBySms. The reply's message is
 * always shown, and the page closes only on a success code.
 */
package com.calrovel.live.activity

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.calrovel.live.R
import com.calrovel.live.activity.viewModel.SettingViewModel
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.utils.ToastUtils
import com.galmeto.base.BaseActivity

/**
 * Account security: a new password, confirmed by a code sent by SMS to the phone number.
 */
class ModifyPasswordActivity : BaseActivity<SettingViewModel>() {

    /**
     * Empty until sendSmsLiveData delivers, which blocks submitting before a code has been
     * requested.
     */
    private var smsId = ""

    override fun requestLayoutId() = R.layout.activity_modify_password

    override fun setViewData(savedInstanceState: Bundle?) {
        title = "修改密码"
        findViewById<TextView>(R.id.btnSendCode).setOnClickListener {
            val phone = text(R.id.etPhone)
            if (phone.isEmpty()) ToastUtils.showToast(this, "请输入手机号") else viewModel.sendSms(phone)
        }
        findViewById<TextView>(R.id.btnSubmit).setOnClickListener {
            when {
                smsId.isEmpty() -> ToastUtils.showToast(this, "请先获取验证码")
                text(R.id.etCode).isEmpty() || text(R.id.etPassword).isEmpty() ->
                    ToastUtils.showToast(this, "请输入验证码和新密码")
                else -> viewModel.changePasswordBySms(text(R.id.etPhone), text(R.id.etCode), smsId, text(R.id.etPassword))
            }
        }
    }

    /**
     * Every field is trimmed, the new password included, so spaces at its ends are dropped before
     * it is sent.
     */
    private fun text(id: Int) = findViewById<EditText>(id).text.toString().trim()

    override fun observeLiveData() {
        viewModel.sendSmsLiveData.observe(this) {
            smsId = it.smsId
            ToastUtils.showToast(this, "验证码已发送")
        }
        viewModel.modifyPasswordLiveData.observe(this) {
            ToastUtils.showToast(this, it.message)
            if (HttpFunction.isSuc(it.code.toString())) finish()
        }
    }
}
