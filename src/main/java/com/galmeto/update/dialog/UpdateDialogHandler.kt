/*
 * Builds an update prompt inside a non-cancelable CommonDialogFragment and implements
 * IupdateDialogCallBack so a downloader can drive it. Callers configure it with onSetStatus,
 * register the download action with noticeStart, then call show; pressing an update button runs
 * that action and swaps the buttons and description for the progress row. onUpdateProgress and
 * onComplete change views only while the dialog is visible. In forced mode only btnUpdate1 is
 * offered and cancelling is disabled; completion brings that button back, whereas in normal mode a
 * successful finish dismisses the dialog.
 */
package com.galmeto.update.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.quararen.dialogfragment.CommonDialogFragment
import com.galmeto.update.R
import com.galmeto.update.UpDataModel

class UpdateDialogHandler(
    val context: Context
) : IupdateDialogCallBack {
    /**
     * Null until noticeStart is called, in which case the update buttons only switch to the
     * progress view.
     */
    private var mNoticeFunc: (() -> Unit)? = null
    private val view: View
    private val llDialogContent: View
    private val tvUpDataContent: TextView
    private val pbUpdateProgress: ProgressBar
    private val tvProcess: TextView
    private val btnCancel: Button
    private val btnUpdate2: Button
    private val btnUpdate1: Button
    private val rlProgress: LinearLayout
    private val tvUpDataTips: TextView
    /**
     * Copied from onSetStatus and read by onComplete to choose between restoring btnUpdate1 and
     * dismissing.
     */
    private var isForcement = false
    private val dialog: CommonDialogFragment = CommonDialogFragment.Builder()
        .setGravity(Gravity.CENTER)
        .setCancelable(false)
        .build()

    init {
        view = LayoutInflater.from(context).inflate(R.layout.updata_dialog, null)
        llDialogContent = view.findViewById(R.id.llDialogContent)
        tvUpDataContent = view.findViewById(R.id.tvUpDataContent)
        pbUpdateProgress = view.findViewById(R.id.pbUpdateProgress)
        tvProcess = view.findViewById(R.id.tvProcess)
        btnCancel = view.findViewById(R.id.btnCancel) as Button
        btnUpdate2 = view.findViewById(R.id.btnUpdate2) as Button
        btnUpdate1 = view.findViewById(R.id.btnUpdate1) as Button
        rlProgress = view.findViewById(R.id.rlProgress) as LinearLayout
        tvUpDataTips = view.findViewById(R.id.tvUpDataTips) as TextView
        tvUpDataContent.movementMethod = ScrollingMovementMethod.getInstance()
        btnCancel.setOnClickListener { dialog.dismiss() }
        btnUpdate2.setOnClickListener {
            mNoticeFunc?.invoke()
            onStart()
        }
        btnUpdate1.setOnClickListener {
            mNoticeFunc?.invoke()
            onStart()
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden views' space, so the dialog does not resize.
     */
    private fun onStart() {
        btnUpdate1.visibility = View.INVISIBLE
        btnUpdate2.visibility = View.INVISIBLE
        tvUpDataContent.visibility = View.INVISIBLE
        rlProgress.visibility = View.VISIBLE
    }

    override fun noticeStart(noticeFunc: () -> Unit) {
        mNoticeFunc = noticeFunc
    }

    override fun onComplete(isFinish: Boolean) {
        if (!dialog.isHidden && dialog.isVisible) {
            // Restored after both success and failure, since isFinish is not checked here.
            if (isForcement) btnUpdate1.visibility = View.VISIBLE
            if (!isForcement && isFinish) {
                //完成
                dialog.dismiss()
            }
        }
    }

    override fun onSetStatus(enforcement: Boolean, upDataModel: UpDataModel) {
        isForcement = enforcement
        dialog.setCancelable(!enforcement)
        btnUpdate2.visibility = if (enforcement) View.GONE else View.VISIBLE
        btnUpdate1.visibility = if (enforcement) View.VISIBLE else View.GONE
        btnCancel.visibility = if (!enforcement) View.VISIBLE else View.GONE
        tvUpDataContent.text = upDataModel.destxt
        val tips = String.format("欢迎体验%s版本", upDataModel.version)
        tvUpDataTips.text = tips
    }

    override fun onUpdateProgress(current: Long, total: Long) {
        if (!dialog.isHidden && dialog.isVisible) {
            // Multiplying by 1.0 forces floating division: 512 of 2048 gives 0.25, then 25, shown
            // as "已下载(25%)". A total of 0 gives infinity or NaN, which toInt turns into
            // Int.MAX_VALUE or 0.
            val progress = (current / (total * 1.0) * 100).toInt()
            val progressTitle = "已下载($progress%)"
            tvProcess.text = progressTitle
            pbUpdateProgress.progress = progress
            Log.d("DownloadRequestBuidler", "进度$progressTitle")
        }
    }

    override fun setBig(dialogBg: Drawable) {
        // Build.VERSION.SDK_INT 16 is the level where View.setBackground became available.
        if (Build.VERSION.SDK_INT >= 16) llDialogContent.background = dialogBg
    }

    override fun show() {
        // Only an AppCompatActivity supplies a supportFragmentManager; any other context leaves
        // the dialog unshown.
        if (context is AppCompatActivity) {
            context.supportFragmentManager.let {
                dialog.show(it, view)
            }
        }
    }
}
