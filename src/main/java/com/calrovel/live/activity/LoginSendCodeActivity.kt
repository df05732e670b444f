/*
 * Works in two steps against LoginByCodeViewModel. sendSms answers through sendSmsLiveData with
 * the id of the sent code, which is kept in smsId, and only then does the login button call
 * sendCodeLogin. The login result comes back through the LoginResultListener methods, because the
 * activity registers itself with observerLogin while setting up its view.
 */
package com.calrovel.live.activity

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.calrovel.live.R
import com.calrovel.live.activity.viewModel.LoginByCodeViewModel
import com.calrovel.live.application.App
import com.calrovel.live.outroom.menu.TabMenuActivity
import com.calrovel.live.utils.ToastUtils
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.LoadingDialog

/**
 * Sign-in with a code sent by SMS: the code is asked for the phone number, then the number, the
 * code and the id of the sent code sign the user in and open the main screen.
 */
class LoginSendCodeActivity : BaseActivity<LoginByCodeViewModel>(), LoginByCodeViewModel.LoginResultListener {

    /**
     * Empty until a code has been sent; each new send replaces it, so login goes with the id of
     * the latest code.
     */
    private var smsId = ""

    override fun requestLayoutId() = R.layout.activity_login_send_code

    override fun setViewData(savedInstanceState: Bundle?) {
        title = "验证码登录"
        viewModel.observerLogin(this)
        findViewById<TextView>(R.id.btnSendCode).setOnClickListener {
            val phone = phone()
            if (phone.isEmpty()) ToastUtils.showToast(this, "请输入手机号") else viewModel.sendSms(phone, "86")
        }
        findViewById<TextView>(R.id.btnCodeLogin).setOnClickListener {
            val code = findViewById<EditText>(R.id.etCode).text.toString().trim()
            when {
                // A missing id is reported before a missing code, so a user who never asked for a
                // code is told to do that first.
                smsId.isEmpty() -> ToastUtils.showToast(this, "请先获取验证码")
                code.isEmpty() -> ToastUtils.showToast(this, "请输入验证码")
                else -> {
                    LoadingDialog.getInstance().showLoadingDialog(this)
                    viewModel.sendCodeLogin(phone(), code, smsId)
                }
            }
        }
    }

    private fun phone() = findViewById<EditText>(R.id.etPhone).text.toString().trim()

    override fun observeLiveData() {
        viewModel.sendSmsLiveData.observe(this) {
            smsId = it.smsId
            ToastUtils.showToast(this, "验证码已发送")
        }
    }

    /**
     * Nothing to do here: the login button has already shown the loading dialog.
     */
    override fun onLoginStart() {
    }

    override fun onLoginSuccess(loginData: LoginModel) {
        LoadingDialog.getInstance().cancelLoadingDialog()
        // The flags and the stored user are set before the main screen is started, and finish then
        // drops this page from the back stack.
        App.isUnionHost = loginData.isIsagent
        App.havesendgrab = loginData.isHavesendgrab
        UserInfoManager.updateLoginModel(loginData)
        startActivity(Intent(this, TabMenuActivity::class.java))
        finish()
    }

    override fun onLoginFailed(e: Throwable) {
        LoadingDialog.getInstance().cancelLoadingDialog()
        ToastUtils.showToast(this, e.message)
    }
}
