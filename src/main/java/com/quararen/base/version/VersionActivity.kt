/*
 * Shows an app update prompt built from intent extras. createIntent packs the download URL, a
 * status, the update text and a version code, and initViewData reads them back under the same
 * keys. A status of 1 hides the cancel button and turns off closing on an outside touch; any other
 * status allows both. The confirm button requests storage permissions, and only when they are
 * granted does the screen swap the update panel for the download panel.
 */
package com.quararen.base.version

import android.Manifest
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quararen.base.BaseActivity
import com.quararen.base.R
import com.quararen.permission.PermissionCallback
import com.quararen.permission.PermissionHelper

class VersionActivity : BaseActivity() {
    /**
     * 下载连接
     */
    private var downloadUrl: String = ""
    private var content: String = ""
    private var status: Int = 0
    private var versionCode: Int = 0

    companion object {
        /**
         * The extra keys here must match those read in initViewData. NEW_TASK allows a start from
         * a non-activity context, and SINGLE_TOP reuses the instance if it is already on top.
         */
        fun createIntent(context: Context, url: String, status: Int, content: String, versionCode: Int): Intent {
            val intent = Intent(context, VersionActivity::class.java)
            intent.putExtra("download_url", url)
            intent.putExtra("status", status)
            intent.putExtra("content", content)
            intent.putExtra("versionCode", versionCode)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            return intent
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.base_activity_version
    }

    override fun initViewData() {
        downloadUrl = intent.getStringExtra("download_url")
        content = intent.getStringExtra("content")
        status = intent.getIntExtra("status", 0)
        versionCode = intent.getIntExtra("versionCode", 0)
        // Starts with the update panel visible and the download panel hidden.
        findViewById<LinearLayout>(R.id.ll_download).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_updata).visibility = View.VISIBLE
        // append adds the update text after any text the layout already holds.
        findViewById<TextView>(R.id.tv_content).append(content)
        // Status 1 hides the cancel button and turns off closing on an outside touch; any other
        // value shows the button and allows it.
        if (status == 1) {
            findViewById<TextView>(R.id.tv_left).visibility = View.GONE
            setFinishOnTouchOutside(false)
        } else {
            setFinishOnTouchOutside(true)
            findViewById<TextView>(R.id.tv_left).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.tv_left).setOnClickListener {
            this@VersionActivity.finish()
        }

        findViewById<TextView>(R.id.tv_right).setOnClickListener {
            requestStoragePermission()
        }
    }

    override fun observeLiveData() {
    }

    /**
     * The back key is handled here without calling super: it returns false when status is 1 and
     * true otherwise.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (status == 1) {
                return false
            } else {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Requests write and read storage together through PermissionHelper. Only onGranted moves on;
     * onDenied just defers to the callback's default behavior.
     */
    fun requestStoragePermission() {
        val permissionList: MutableList<String> = mutableListOf()
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        val requestPermission = PermissionHelper(this)
        requestPermission.request(permissionList.listIterator(), object : PermissionCallback {
            override fun onDenied(permission: String, tips: String) {
                super.onDenied(permission, tips)
            }

            override fun onGranted() {
                showDownloadLayout()
            }
        })
    }

    /**
     * Once the download panel is shown, an outside touch no longer closes the screen, whatever the
     * status.
     */
    private fun showDownloadLayout() {
        setFinishOnTouchOutside(false)
        findViewById<LinearLayout>(R.id.ll_download).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_updata).visibility = View.GONE
    }

}
