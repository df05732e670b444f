/*
 * Collects a confirm dialog's settings through chainable setters, each returning this same
 * builder, and makes the AlertDialog only when build is called. The alias setters write the same
 * fields, so the last call of either name wins. build needs a context set beforehand.
 */
package com.quararen.base.dialog

import android.app.AlertDialog
import android.content.Context

/**
 * A plain confirm dialog: setContext(..).setTitle(..).setContent(..).setCancelText(..)
 * .setConfirmText(..).setListener(..).build().show().
 */
class CommonDialogBuild {
    private var context: Context? = null
    private var title: String? = null
    private var content: String? = null
    private var cancelText: String? = null
    private var confirmText: String? = null
    private var cancelable = true
    private var listener: CommonDialogListener? = null

    fun setContext(context: Context?) = apply { this.context = context }

    fun setTitle(title: String?) = apply { this.title = title }

    fun setContent(content: String?) = apply { this.content = content }

    fun setMessage(message: String?) = setContent(message)

    fun setCancelText(text: String?) = apply { cancelText = text }

    fun setConfirmText(text: String?) = apply { confirmText = text }

    fun setNegativeText(text: String?) = setCancelText(text)

    fun setPositiveText(text: String?) = setConfirmText(text)

    fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

    fun setListener(listener: CommonDialogListener?) = apply { this.listener = listener }

    fun build(): AlertDialog {
        // The !! throws a NullPointerException when setContext was never called or was given null.
        val builder = AlertDialog.Builder(context!!)
            .setTitle(title)
            .setMessage(content)
            .setCancelable(cancelable)
            .setPositiveButton(confirmText ?: "确定") { dialog, _ ->
                dialog.dismiss()
                // Both hooks run, in this order, after the dialog is dismissed, so a listener
                // overriding both sees two calls per tap.
                listener?.onConfirm()
                listener?.onDialogPositiveClick()
            }
        // With no cancel text there is no second button, and the dialog closes only by confirming
        // or, while cancelable, by back or an outside tap.
        if (cancelText != null) builder.setNegativeButton(cancelText) { dialog, _ -> dialog.dismiss() }
        return builder.create()
    }
}
