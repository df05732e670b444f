/*
 * Drives an account-and-password login screen. setViewData wires the click listeners and text
 * watchers, onClick trims both fields and passes them to the view model, and observeLiveData
 * reacts to what the view model posts back. On success the user info is copied into App flags and
 * UserInfoManager, the loading dialog is closed and TabMenuActivity replaces this screen. On
 * failure the dialog is closed and a toast is shown. Typing in either field updates the login
 * button background through changeBtnBg, which relies on activeBtnBg being captured in
 * setViewData.
 */
package com.calrovel.live.outroom.login

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.calrovel.live.R
import com.calrovel.live.activity.LoginSendCodeActivity
import com.calrovel.live.activity.mgr.TCLoginMgr
import com.calrovel.live.application.App
import com.calrovel.live.outroom.menu.TabMenuActivity
import com.calrovel.live.outroom.viewmodel.LoginViewModel
import com.calrovel.live.utils.ToastUtils
import com.galmeto.base.BaseActivity
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.LoadingDialog
import kotlinx.android.synthetic.main.activity_login.*

/**
 * Describe:登录
 */
@Route(path = "/login/login")
class LoginActivity : BaseActivity<LoginViewModel>(), View.OnClickListener, TextWatcher {
    // Set to "qq" or "weixin" by the matching buttons in onClick.
    private var referer: String? = null//登陆入口
    // Background the login button has in the layout, shown again once both fields are filled.
    private var activeBtnBg: Drawable? = null

    override fun requestLayoutId() = R.layout.activity_login

    override fun isToolBarEnable() = false

    override fun initView(contentView: View?) {
        super.initView(contentView)
    }

    override fun observeLiveData() {
        // Null emissions are ignored. Inside run, the receiver is the user info, so isIsagent and
        // isHavesendgrab are read from it. Calling finish after startActivity takes this screen
        // off the back stack.
        viewModel.login.observe(this) { userInfo ->
            userInfo?.run {
                App.isUnionHost=isIsagent
                App.havesendgrab=isHavesendgrab
                UserInfoManager.updateLoginModel(this)
                UserInfoManager.getToken()
                LoadingDialog.getInstance().cancelLoadingDialog()
                intent = Intent(this@LoginActivity, TabMenuActivity::class.java)
                startActivity(intent)
                finish()
            }
        }
        viewModel.loginFair.observe(this) { fair ->
            fair?.run {
                LoadingDialog.getInstance().cancelLoadingDialog()
                // Any failure text containing "account" is swapped for a fixed toast asking for a
                // correct account. Every other message is shown exactly as received.
                if (contains("account")){
                    ToastUtils.showToast(applicationContext, "请输入正确的账号!")
                }else{
                    ToastUtils.showToast(applicationContext, fair)
                }

            }
        }

        // Success path for the other login flow. It matches the one above except that it does not
        // call UserInfoManager.getToken.
        viewModel.openclientlogin.observe(this) { userInfo ->
            userInfo?.run {
                App.isUnionHost=isIsagent
                App.havesendgrab=isHavesendgrab
                UserInfoManager.updateLoginModel(this)
                LoadingDialog.getInstance().cancelLoadingDialog()
                intent = Intent(this@LoginActivity, TabMenuActivity::class.java)
                startActivity(intent)
                finish()
            }
        }

        viewModel.openclientloginFair.observe(this) { fair ->
            fair?.run {
                LoadingDialog.getInstance().cancelLoadingDialog()
                if (contains("account")){
                    ToastUtils.showToast(applicationContext, "请输入正确的账号!")
                }else{
                    ToastUtils.showToast(applicationContext, fair)
                }
            }
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        findViewById<Button>(R.id.btn_login).setOnClickListener(this)
        // This must run before the text watchers are added below, so that the layout's own
        // background is saved before changeBtnBg can replace it.
        activeBtnBg = btn_login.background
        findViewById<ImageView>(R.id.btn_login_qq).setOnClickListener(this)
        findViewById<TextView>(R.id.tvLoginByCode).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_login_weixin).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_login_sina).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_user_login_back).setOnClickListener(this)
        findViewById<EditText>(R.id.userId).addTextChangedListener(this)
        passWord.addTextChangedListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_login_qq -> {
                referer = "qq"
                LoadingDialog.getInstance().showLoadingDialog(this)
            }
            R.id.btn_login_weixin -> {
                referer = "weixin"
                LoadingDialog.getInstance().showLoadingDialog(this)
            }
            R.id.tvLoginByCode->{
                startActivity(Intent(this,LoginSendCodeActivity::class.java))
            }
            R.id.btn_login -> {
                LoadingDialog.getInstance().showLoadingDialog(this)
                // The predicate trim strips every leading and trailing character up to and
                // including the space, control characters among them. For example, " abc\n" is
                // sent as "abc".
                viewModel.login(findViewById<EditText>(R.id.userId).text.toString().trim { it <= ' ' }, passWord.text.toString().trim { it <= ' ' })
            }
            R.id.iv_user_login_back ->
                finish()
            R.id.btn_back->{
                finish()
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        TCLoginMgr.getInstance().setTCLoginCallback(null)
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    // Both fields register this activity as their watcher, so an edit in either one re-evaluates
    // the button.
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        changeBtnBg()
    }

    /**
     * 按钮背景设置
     */
    private fun changeBtnBg() {
        // This checks the untrimmed text, so a field holding only spaces counts as filled, even
        // though onClick would send an empty string for it.
        if (findViewById<EditText>(R.id.userId).text.toString() == "" || passWord.text.toString() == "") {
            btn_login.setBackgroundResource(R.drawable.home_btn_certification_s)
        } else {
            btn_login.background = activeBtnBg
        }
    }
}
