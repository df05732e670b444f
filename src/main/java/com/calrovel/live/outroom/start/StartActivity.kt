/*
 * Runs the app's start screen, where the user signs in by WeChat, QQ, phone number or as a
 * tourist, but only after the agreement checkbox ivCheck is selected. initView asks StartViewModel
 * for remote switches and startup data. observeLiveData turns each LiveData result into a UI step:
 * showing or hiding the tourist button, preselecting the checkbox, starting an update check, or
 * storing the login model. WeChat and QQ go through IcedShare.login, and the returned AuthUserInfo
 * becomes an openclientlogin request. Its result, like the one-key and tourist results, ends in
 * gotoMain, which opens TabMenuActivity and finishes this screen.
 */
package com.calrovel.live.outroom.start

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.quararen.lib_multi_share.IPlatform
import com.quararen.lib_multi_share.IcedShare
import com.quararen.lib_multi_share.LoginListener
import com.quararen.lib_multi_share.PlatformType
import com.quararen.lib_multi_share.platform.wx.AuthUserInfo
import com.quararen.ut.AppCache
import com.quararen.ut.SpUtil
import com.calrovel.live.R
import com.calrovel.live.activity.WebActivity
import com.calrovel.live.adapter.SplashAdapter
import com.calrovel.live.application.App
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.outroom.login.LoginActivity
import com.calrovel.live.outroom.menu.TabMenuActivity
import com.calrovel.live.outroom.viewmodel.StartViewModel
import com.calrovel.live.utils.SharedPreferencesTool
import com.calrovel.live.utils.ToastUtils
import com.calrovel.live.view.ScrollLinearLayoutManager
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.ChannelUtil
import com.galmeto.base.widget.LoadingDialog
import com.galmeto.update.UpdateHelper
import com.tencent.tauth.Tencent

/**
 * Registered with ARouter under this path, so other code can open the screen by the route string
 * instead of the class.
 */
@Route(path = "/login/start")
class StartActivity : BaseActivity<StartViewModel>(), View.OnClickListener {

    /**
     * Login source sent with openclientlogin, either "weixin" or "qq"; since it is lateinit,
     * reading it before either login button has been tapped throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var referer: String
    /**
     * Latest userAgreement switch value from the server; when it is false and the user confirmed
     * earlier, the checkbox is preselected.
     */
    private var userAgreementSwitch: Boolean = false


    /**
     * QQ login returns its result through this activity, so while IcedShare's current platform is
     * QQ the result is passed to that platform object to finish the login; for other platforms a
     * cancelled result only hides the load dialog.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (IcedShare.instance.platformType == PlatformType.QQ) {
            val platform: IPlatform? = IcedShare.instance.platform
            if (platform != null)
                platform.onActivityResult(this, data, requestCode, resultCode)
        } else {
            if (resultCode == Activity.RESULT_CANCELED) {
                hideLoadDialog()
            }
        }
    }

    override fun initView(contentView: View?) {
        super.initView(contentView)
        viewModel.switchs("touristlogin")
        viewModel.switchs("userAgreement")
        // Host config first; the other switches and the stored user's auto-login follow from it.
        viewModel.startFetch()
        // Restores the watch-time counter, stored under the current user id with key timerCount,
        // into the App-wide field.
        App.roomalrWatchTime = SharedPreferencesTool.getLongValue(
            this,
            UserInfoManager.getUserIdtoString(),
            "timerCount"
        )
        initBuildTypeTip()
        viewModel.getTabHomeSwitch()
        // The background list shows SplashAdapter items, and smoothScrollToPosition(1000) starts a
        // smooth scroll toward position 1000 using ScrollLinearLayoutManager, which decides how
        // that scroll runs.
        findViewById<RecyclerView>(R.id.rv_background).layoutManager =
            ScrollLinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_background).adapter = SplashAdapter(this)
        findViewById<RecyclerView>(R.id.rv_background).smoothScrollToPosition(1000)
    }

    /**
     * Sends every button and the checkbox to onClick, where the view id picks the branch.
     */
    override fun setViewData(savedInstanceState: Bundle?) {
        findViewById<RelativeLayout>(R.id.btnPhone).setOnClickListener(this)
        findViewById<ImageView>(R.id.btnQQ).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.btnTourist).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.btnWeChat).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_user_agreement).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_user_private).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSwitchBuild).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivCheck).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_user_agreement).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_user_private).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSwitchBuild).setOnClickListener(this)
    }

    /**
     * Called when the user confirms in either permission dialog; it requests the userAgreement
     * switch again, so its observer re-decides the checkbox state instead of selecting it here.
     */
    private fun agreeUserAgreement() {
        viewModel.switchs("userAgreement")
    }


    /**
     * Every login button shares one gate: ivCheck must be selected, otherwise showInfoToast opens
     * the consent dialog instead of logging in.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnWeChat -> {
                if (findViewById<ImageView>(R.id.ivCheck).isSelected) {
                    LoadingDialog.getInstance().showLoadingDialog(this)
                    // The referer is lateinit and is read in getOauthUserInfo. It must be set
                    // before thirdPartyLogin.
                    referer = "weixin"
                    thirdPartyLogin(PlatformType.WEIXIN)
                } else {
                    showInfoToast()
                }

            }
            R.id.btn_user_agreement -> {
                val transport = WebTransportModel()
                // The channel id is appended as the tune query parameter, e.g. a channel of abc
                // gives lanprotocolsc followed by "?tune=abc".
                val webUrl = WebUrlConfig.lanprotocolsc + "?tune=" +
                        ChannelUtil.getChannel(AppCache.getContext())
                transport.url = webUrl
                transport.title = "用户协议"
                val webTransport: String = transport.url
                // WebActivity reads the WebTransportModel from the msgBanner extra; the launch is
                // skipped only when the url is empty.
                if (!TextUtils.isEmpty(webTransport)) {
                    val intent = Intent(this, WebActivity::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable("msgBanner", transport)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            }
            R.id.btn_user_private -> {
                val transport = WebTransportModel()
                val webUrl = WebUrlConfig.privacysc + "?tune=" +
                        ChannelUtil.getChannel(AppCache.getContext())
                transport.url = webUrl
                transport.title = "隐私声明"
                val webTransport: String = transport.url
                if (!TextUtils.isEmpty(webTransport)) {
                    val intent = Intent(this, WebActivity::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable("msgBanner", transport)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            }
            R.id.ivCheck -> {
                // Toggles the checkbox and writes the new state under both isAgreeProtocol and
                // PermissionInfoConfirm, so the userAgreement observer can preselect it on a later
                // launch.
                findViewById<ImageView>(R.id.ivCheck).isSelected =
                    !findViewById<ImageView>(R.id.ivCheck).isSelected
                SpUtil.getInstance("PermissionState")
                    .putBoolean("isAgreeProtocol", findViewById<ImageView>(R.id.ivCheck).isSelected)
                SpUtil.getInstance("PermissionState")
                    .putBoolean("PermissionInfoConfirm", findViewById<ImageView>(R.id.ivCheck).isSelected)
            }
            R.id.btnQQ -> {
                if (findViewById<ImageView>(R.id.ivCheck).isSelected) {
                    LoadingDialog.getInstance().showLoadingDialog(this)
                    referer = "qq"
                    thirdPartyLogin(PlatformType.QQ)
                } else {
                    showInfoToast()
                }
            }
            R.id.btnPhone -> {
                if (findViewById<ImageView>(R.id.ivCheck).isSelected) {
                    // Phone login runs in LoginActivity, so no loading dialog is shown and this
                    // screen stays open behind it.
                    startActivity(Intent(activityContext, LoginActivity::class.java))
                } else {
                    showInfoToast()
                }

            }
            R.id.btnTourist -> {
                if (findViewById<ImageView>(R.id.ivCheck).isSelected) {
                    LoadingDialog.getInstance().showLoadingDialog(this)
                    viewModel.touristLogin()
                } else {
                    showInfoToast()
                }
            }
            R.id.tvSwitchBuild -> {
                // Resets the two stored counters in the LOCALGAME preferences to zero; nothing
                // else changes here.
                SharedPreferencesTool.putValue(this, "LOCALGAME", "gameBee", 0)
                SharedPreferencesTool.putValue(this, "LOCALGAME", "gameEggy", 0)
            }
        }
    }

    override fun observeLiveData() {
        // A successful version response is handed with its payload to UpdateHelper; a null value
        // or a failing code is ignored.
        viewModel.getVersion.observe(this, Observer {
            if (it != null) {
                if (HttpFunction.isSuc(it.code.toString())) {
                    val updateHelper = UpdateHelper();
                    updateHelper.startCheck(this, it.data, null);
                }
            }
        })
        // On success the login model is stored before gotoMain so the next screen sees the
        // signed-in user; on failure the server message is shown and the dialog closed.
        viewModel.oneKeyLogin.observe(this,
            Observer {
                if (it != null) {
                    if (HttpFunction.isSuc(it.code.toString())) {

                        App.havesendgrab = it.data.isHavesendgrab
                        UserInfoManager.updateLoginModel(it.data)
                        gotoMain()
                    } else {
                        ToastUtils.showToast(
                            getApplicationContext(),
                            it.message
                        )
                        LoadingDialog.getInstance().cancelLoadingDialog()
                    }
                }
            })
        viewModel.openclientlogin.observe(this,
            Observer {
                if (it != null) {
                    if (HttpFunction.isSuc(it.code.toString())) {

                        App.isUnionHost = it.data.isIsagent
                        App.havesendgrab = it.data.isHavesendgrab
                        UserInfoManager.updateLoginModel(it.data)
                        gotoMain()
                    } else {
                        LoadingDialog.getInstance().cancelLoadingDialog()
                        // contains with ignoreCase false is case-sensitive, so only messages with
                        // lowercase "account" are replaced by a fixed prompt to enter a correct
                        // account; any other message is shown as sent.
                        if (it.message.contains("account", false)) {
                            ToastUtils.showToast(
                                getApplicationContext(),
                                "请输入正确的账号!"
                            )
                        } else {
                            ToastUtils.showToast(
                                getApplicationContext(),
                                it.message
                            )
                        }
                    }
                }
            })
        // This observer checks neither null nor the response code; every emitted value is handled
        // as a successful tourist login.
        viewModel.touristLoginLiveData.observe(this,
            Observer {
                //判断是否是工会主播
                App.isUnionHost = it.data.isIsagent
                App.havesendgrab = it.data.isHavesendgrab
                UserInfoManager.updateLoginModel(it.data)
                gotoMain()
            })

        viewModel.touristLoginSwitchLiveData.observe(this,
            Observer {
                // The server switch decides whether the tourist button shows; GONE also removes it
                // from the layout.
                if (it.data.isSwitchs) {
                    findViewById<RelativeLayout>(R.id.btnTourist).visibility = View.VISIBLE
                } else {
                    findViewById<RelativeLayout>(R.id.btnTourist).visibility = View.GONE
                }
            })

        viewModel.userAgreementSwitchLiveData.observe(this, Observer {
            userAgreementSwitch = it.data.isSwitchs
            // Preselects the checkbox only when the switch is off and the user confirmed before;
            // in every other case an unselected box brings a toast asking the user to tick the
            // agreement and privacy statement by hand.
            if (!userAgreementSwitch
                && SpUtil.getInstance("PermissionState").getBoolean("PermissionInfoConfirm", false)
            ) {
                findViewById<ImageView>(R.id.ivCheck).setSelected(true)
            } else {
                if (!findViewById<ImageView>(R.id.ivCheck).isSelected)
                    Toast.makeText(this, "需手动勾选用户协议和隐私声明", Toast.LENGTH_SHORT).show()
            }
        })
        // A stored user whose auto-login renewed the token goes on to the main screen.
        viewModel.loginModelLiveData.observe(this, Observer { if (it) gotoMain() })
        // Any emission here is treated as a failure signal and only closes the loading dialog, so
        // the user can try again.
        viewModel.showToastLiveData.observe(this, Observer {
            LoadingDialog.getInstance().cancelLoadingDialog()
        })
    }

    /**
     * Replaces this activity's intent with one for TabMenuActivity and starts it, then closes the
     * dialog and finishes, so pressing back on the main screen does not return here.
     */
    private fun gotoMain() {
        setIntent(Intent(this, TabMenuActivity::class.java))
        startActivity(getIntent())
        LoadingDialog.getInstance().cancelLoadingDialog()
        finish()
    }

    /**
     * Builds the openclientlogin request from the third-party profile. An empty gender defaults to
     * the male value. The id that must be present is unionId for WeChat and openId for QQ; when it
     * is empty the dialog closes and nothing is sent.
     */
    private fun getOauthUserInfo(
        userInfo: AuthUserInfo,
        platform: PlatformType
    ) {
        if (TextUtils.isEmpty(userInfo.gender)) {
            userInfo.gender = "男"
        }
        var unionid =
            when (platform) {
                PlatformType.WEIXIN -> userInfo.unionId ?: ""
                PlatformType.QQ -> userInfo.openId ?: ""
                else -> ""
            }

        if (unionid.isEmpty()) {
            LoadingDialog.getInstance().cancelLoadingDialog()
            return
        }


        // WeChat is gated on unionId but sends openId. QQ sends openId with its first four
        // characters dropped, e.g. ABCD1234 becomes 1234, while an id shorter than four characters
        // is sent unchanged.
        when (platform) {
            PlatformType.WEIXIN -> {
                viewModel.openclientlogin(
                    referer, userInfo.nickName, userInfo.avatar,
                    userInfo.gender,
                    userInfo.openId
                )
            }
            PlatformType.QQ -> {
                var returnOpenId = userInfo.openId;
                if (returnOpenId.length >= 4) {
                    returnOpenId = returnOpenId.substring(4);
                }
                viewModel.openclientlogin(
                    referer, userInfo.nickName, userInfo.avatar, userInfo.gender,
                    returnOpenId
                )
            }
            else -> {
            }
        }
    }

    /**
     * 三方登陆
     */
    private fun thirdPartyLogin(platform: PlatformType) {
        // For QQ the SDK is marked as permission-granted and any earlier session is logged out
        // first, so the QQ login starts without a cached session.
        if (platform == PlatformType.QQ) {
            Tencent.setIsPermissionGranted(true)
            Tencent.createInstance("YOUR_QQ_APP_ID", this).logout(this);
        }
        IcedShare.login(
            this,
            platform,
            object : LoginListener() {
                // A cancelled login shows a toast and closes the dialog; onError below closes it
                // without showing the message.
                override fun onCancel() {
                    super.onCancel()
                    Toast.makeText(this@StartActivity, "登录取消", Toast.LENGTH_SHORT).show()
                    LoadingDialog.getInstance().cancelLoadingDialog()
                }

                override fun onError(errorMsg: String) {
                    super.onError(errorMsg)
                    LoadingDialog.getInstance().cancelLoadingDialog()
                }

                // onGetUserInfo leaves the loading dialog up unless the id is empty. It is cleared
                // when openclientlogin reports success or failure.
                override fun onGetUserInfo(userInfo: AuthUserInfo) {
                    super.onGetUserInfo(userInfo)
                    getOauthUserInfo(userInfo, platform)
                }
            })
    }


    /**
     * BaseActivity inflates this layout, so it must hold every view id this activity looks up.
     */
    override fun requestLayoutId(): Int {
        return R.layout.activity_start
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    /**
     * Held as fields so repeated taps reuse one dialog instance; the isAdded checks stop a second
     * show while a dialog is already attached.
     */
    private var permissionTipDialog: PermissionTipDialog? = null
    private var permissionTipAgainDialog: PermissionTipAgainDialog? = null

    /**
     * Shown when a login is tried without consent. Confirming calls agreeUserAgreement; cancelling
     * opens a second dialog whose confirm also calls it. The listeners are attached right after
     * show, so they apply to that showing.
     */
    private fun showInfoToast() {
        if (permissionTipDialog == null) {
            permissionTipDialog = PermissionTipDialog.newInstance()
        }
        if (!permissionTipDialog!!.isAdded) {
            this.let { permissionTipDialog!!.show(supportFragmentManager, "permissionTipDialog") }
            permissionTipDialog?.setOnClickConfirmListener(object : PermissionTipDialog.OnClickConfirmListener {
                override fun onConfirm() {
                    agreeUserAgreement()
                }

                override fun onCancel() {
                    if (permissionTipAgainDialog == null) {
                        permissionTipAgainDialog = PermissionTipAgainDialog.newInstance()
                    }
                    if (!permissionTipAgainDialog!!.isAdded) {
                        this.let {
                            permissionTipAgainDialog!!.show(
                                supportFragmentManager,
                                "permissionTipAgainDialog"
                            )
                        }
                        permissionTipAgainDialog?.setOnClickConfirmListener {
                            agreeUserAgreement()
                        }
                    }
                }
            })
        }
    }

    private fun initBuildTypeTip() {
    }
}
