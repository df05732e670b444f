package com.calrovel.live.utils

import android.content.Context
import com.quararen.toast.ToastUtil

/** Short toasts; an empty message shows nothing. */
object ToastUtils {

    @JvmStatic
    fun showToast(context: Context?, msg: String?) = ToastUtil.show(context, msg)
}
