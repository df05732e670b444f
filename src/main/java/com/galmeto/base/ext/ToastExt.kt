package com.galmeto.base.ext

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.quararen.ut.AppCache

/** The application's context. */
fun appContext(): Context = AppCache.getContext()

/** Shows this text as a short toast, on the main thread whatever thread asks. */
fun String.asToast(context: Context = appContext()) {
    val show = Runnable { Toast.makeText(context, this, Toast.LENGTH_SHORT).show() }
    if (Looper.myLooper() == Looper.getMainLooper()) show.run() else Handler(Looper.getMainLooper()).post(show)
}
