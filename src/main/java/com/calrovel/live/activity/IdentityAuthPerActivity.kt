/*
 * Collects the three fields and sends them through the view model's cardRecognition with a loading
 * dialog up, then waits for identityAuthLiveData. A success code sets the result and closes the
 * page. Any other reply shows the backend's message and leaves the form open for another try.
 */
package com.calrovel.live.activity

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.calrovel.live.R
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.outroom.viewmodel.MineViewModel
import com.calrovel.live.utils.ToastUtils
import com.galmeto.base.BaseActivity
import com.galmeto.base.widget.LoadingDialog

/**
 * Real-name authentication: name, ID card number and phone go to the backend; once it accepts
 * them the page closes with result code RESULT_AUTHENTICATED. Going live by voice opens it by its route.
 */
@Route(path = "/userCenter/identityAuthentication")
class IdentityAuthPerActivity : BaseActivity<MineViewModel>() {

    companion object {
        /**
         * Callers recognise a finished authentication by this result code; closing the page any
         * other way leaves the default result.
         */
        const val RESULT_AUTHENTICATED = 304
    }

    override fun requestLayoutId() = R.layout.activity_identity_auth

    override fun setViewData(savedInstanceState: Bundle?) {
        title = "实名认证"
        findViewById<TextView>(R.id.btnSubmit).setOnClickListener {
            val name = findViewById<EditText>(R.id.etName).text.toString().trim()
            val cardId = findViewById<EditText>(R.id.etCardId).text.toString().trim()
            val phone = findViewById<EditText>(R.id.etPhone).text.toString().trim()
            // Fields are trimmed first, so one holding only spaces counts as empty and nothing is
            // sent.
            if (name.isEmpty() || cardId.isEmpty() || phone.isEmpty()) {
                ToastUtils.showToast(this, "请填写完整的认证信息")
            } else {
                LoadingDialog.getInstance().showLoadingDialog(this)
                viewModel.cardRecognition(name, cardId, phone)
            }
        }
    }

    override fun observeLiveData() {
        viewModel.identityAuthLiveData.observe(this) {
            // The dialog opened on submit is closed on every reply, before the code is checked.
            LoadingDialog.getInstance().cancelLoadingDialog()
            if (HttpFunction.isSuc(it.code.toString())) {
                setResult(RESULT_AUTHENTICATED)
                finish()
            } else {
                ToastUtils.showToast(this, it.message)
            }
        }
        viewModel.showToastLiveData.observe(this) { ToastUtils.showToast(this, it) }
    }
}
