package com.galmeto.base.ext

import android.content.Context
import android.widget.Toast
import com.quararen.ut.AppCache

/** The application's context. */
fun appContext(): Context = AppCache.getContext()

/** Shows this text as a short toast. */
fun String.asToast(context: Context = appContext()) {
    Toast.makeText(context, this, Toast.LENGTH_SHORT).show()
}
