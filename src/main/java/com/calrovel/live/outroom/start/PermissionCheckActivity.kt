/*
 * Shows whether the camera, microphone and external-storage read permissions are granted, and lets
 * the user act on each one. setViewData sends taps on six text views to onClick. onClick opens
 * either a privacy description page in WebActivity or this app's system settings page. onResume
 * re-reads each permission and rewrites its status label, so returning from settings shows the new
 * state. checkPermission is the only source of granted state, and jumpWebActivity builds each page
 * address by appending the channel as a query parameter.
 */
package com.calrovel.live.outroom.start

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.PermissionChecker

import com.quararen.ut.AppCache
import com.calrovel.live.activity.WebActivity
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.utils.ChannelUtil

import huaban.zhibo.app.R

class PermissionCheckActivity : SimpleBaseActivity(), View.OnClickListener {
    override fun requestLayoutId(): Int {
        return com.calrovel.live.R.layout.activity_permission_check
    }

    /**
     * Label taps open a privacy page. The three status taps all open the same settings page,
     * because permissions are changed there and are not requested from this screen. Ids not listed
     * here do nothing.
     */
    override fun onClick(view: View) {
        when (view.getId()) {
            R.id.tvCamera -> jumpWebActivity(WebUrlConfig.privacyscCamera)
            R.id.tvMic -> jumpWebActivity(WebUrlConfig.privacyscMai)
            R.id.tvAlbum -> jumpWebActivity(WebUrlConfig.privacyscPhoto)
            R.id.tvOpenCamera -> goAppDetailSetting(this)
            R.id.tvOpenMic -> goAppDetailSetting(this)
            R.id.tvOpenAlbum -> goAppDetailSetting(this)
        }
    }

    /**
     * This runs on every resume, not only on creation, so the status text follows changes the user
     * made in settings while this screen was in the background.
     */
    override fun onResume() {
        super.onResume()

        var flagCapture = checkPermission(Manifest.permission.CAMERA)
        if (flagCapture) {
            findViewById<TextView>(com.calrovel.live.R.id.tvOpenCamera).setText("已开启")
        } else {
            findViewById<TextView>(com.calrovel.live.R.id.tvOpenCamera).setText("未开启")
        }

        var flagReadExternalStroage = checkPermission(Manifest.permission.RECORD_AUDIO)
        if (flagReadExternalStroage) {
            findViewById<TextView>(com.calrovel.live.R.id.tvOpenMic).setText("已开启")
        } else {
            findViewById<TextView>(com.calrovel.live.R.id.tvOpenMic).setText("未开启")
        }

        var flagWriteExternalStroage = checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
        if (flagWriteExternalStroage) {
            findViewById<TextView>(com.calrovel.live.R.id.tvOpenAlbum).setText("已开启")
        } else {
            findViewById<TextView>(com.calrovel.live.R.id.tvOpenAlbum).setText("未开启")
        }
    }

    /**
     * The status views also get the listener, which makes the status text itself a shortcut to the
     * settings page.
     */
    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("隐私权限设置")

        var tvForetgetPWD = findViewById<TextView>(com.calrovel.live.R.id.tvCamera)
        tvForetgetPWD.setOnClickListener(this@PermissionCheckActivity)

        tvForetgetPWD = findViewById<TextView>(com.calrovel.live.R.id.tvMic)
        tvForetgetPWD.setOnClickListener(this@PermissionCheckActivity)

        tvForetgetPWD = findViewById<TextView>(com.calrovel.live.R.id.tvAlbum)
        tvForetgetPWD.setOnClickListener(this@PermissionCheckActivity)

        tvForetgetPWD = findViewById<TextView>(com.calrovel.live.R.id.tvOpenCamera)
        tvForetgetPWD.setOnClickListener(this@PermissionCheckActivity)

        tvForetgetPWD = findViewById<TextView>(com.calrovel.live.R.id.tvOpenAlbum)
        tvForetgetPWD.setOnClickListener(this@PermissionCheckActivity)

        tvForetgetPWD = findViewById<TextView>(com.calrovel.live.R.id.tvOpenMic)
        tvForetgetPWD.setOnClickListener(this@PermissionCheckActivity)
    }

    /**
     * Only PERMISSION_GRANTED counts as granted. Both PERMISSION_DENIED and
     * PERMISSION_DENIED_APP_OP give false.
     */
    private fun checkPermission(permission: String): Boolean {
        return PermissionChecker.checkSelfPermission(this, permission) == PermissionChecker.PERMISSION_GRANTED
    }

    // Opens the system settings page of this app so the user can grant permissions
    private fun goAppDetailSetting(context: Context) {
        val intent = Intent()
        // NEW_TASK lets the start work from any Context passed in, not only an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // On API 9 and up, the details page is chosen by a URI of the form package:<packageName>.
        if (Build.VERSION.SDK_INT >= 9) {
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.data = Uri.fromParts("package", context.packageName, null)
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.action = Intent.ACTION_VIEW
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails")
            intent.putExtra("com.android.settings.ApplicationPkgName", context.packageName)
        }
        // If no activity handles the intent, the exception is printed and the user stays on this
        // screen.
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun jumpWebActivity(urlStr: String) {
        val msb = WebTransportModel()
        val url = "${urlStr}?tune=${ChannelUtil.getChannel(AppCache.getContext())}"
        msb.url = url
        msb.title = "隐私权限详情"
        if (url.isNotEmpty()) {
            val intent = Intent(this, WebActivity::class.java)
            val bundle = Bundle()
            // The model travels as a Serializable under the key msgBanner, so the receiving screen
            // must read that same key.
            bundle.putSerializable("msgBanner", msb)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }
}
