/*
 * Copies text to the clipboard as plain text. A null context or a missing clipboard service does
 * nothing.
 */
package com.quararen.base.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/** Puts text on the clipboard. */
object CopyUtil {

    @JvmStatic
    fun copy(text: String?, context: Context?) {
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text ?: ""))
    }
}
