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
        dismissIfAttached(current)
        dialog = Dialog(activity).apply {
            ownerActivity = activity
            setContentView(ProgressBar(activity))
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    fun cancelLoadingDialog() {
        dismissIfAttached(dialog)
        dialog = null
    }

    /** A spinner whose page is gone went with its window: only a not yet destroyed page's one is dismissed. */
    private fun dismissIfAttached(d: Dialog?) {
        val owner = d?.ownerActivity ?: return
        if (!owner.isDestroyed) d.dismiss()
    }

    companion object {
        private val instance = LoadingDialog()

        @JvmStatic
        fun getInstance() = instance
    }
}
