package com.quararen.base.utils

import android.content.Context

/** The base layer's toasts; all show a short toast through com.quararen.toast.ToastUtil. */
object ToastUtil {

    @JvmStatic
    fun show(context: Context?, msg: String?) = com.quararen.toast.ToastUtil.show(context, msg)

    @JvmStatic
    fun showTip(context: Context?, msg: String?) = show(context, msg)

    @JvmStatic
    fun showToast(context: Context?, msg: String?) = show(context, msg)

    @JvmStatic
    fun showWarning(context: Context?, msg: String?) = show(context, msg)

    fun showNotice(context: Context?, msg: String?) = show(context, msg)

    fun showMessage(context: Context?, msg: String?) = show(context, msg)

    /** The same toasts, as the room screens call them (ToastUtil.instance.showMessage). */
    val instance: ToastUtil
        get() = this
}
