package com.galmeto.base.widget

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar

/**
 * One app-wide loading spinner over the current page. showLoadingDialog opens it on an activity
 * (nothing when already open there); cancelLoadingDialog closes it and may be called from any
 * thread.
 */
class LoadingDialog private constructor() {
    private var dialog: Dialog? = null

    fun showLoadingDialog(activity: Activity?) {
        if (activity == null || activity.isFinishing) return
        val current = dialog
        if (current != null && current.isShowing && current.ownerActivity == activity) return
        current?.dismiss()
        dialog = Dialog(activity).apply {
            ownerActivity = activity
            setContentView(ProgressBar(activity))
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    fun cancelLoadingDialog() {
        dialog?.dismiss()
        dialog = null
    }

    companion object {
        private val instance = LoadingDialog()

        @JvmStatic
        fun getInstance() = instance
    }
}
