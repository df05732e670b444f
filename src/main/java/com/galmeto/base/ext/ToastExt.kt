package com.galmeto.base.ext

import android.content.Context
import android.widget.Toast

/** Shows this text as a short toast. */
fun String.asToast(context: Context) {
    Toast.makeText(context, this, Toast.LENGTH_SHORT).show()
}
