/*
 * Shows short toasts from any thread, falling back to AppCache's context when none is given.
 */
package com.quararen.toast

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.quararen.ut.AppCache

/** Short toasts; callable from any thread (shown on the main thread). */
object ToastUtil {

    @JvmStatic
    fun show(context: Context?, msg: String?) {
        // Null or empty text shows nothing.
        if (msg.isNullOrEmpty()) return
        val ctx = (context ?: AppCache.getContext()).applicationContext
        // Off the main thread, the toast is posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show()
        } else {
            Handler(Looper.getMainLooper()).post { Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show() }
        }
    }
}
