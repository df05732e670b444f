package com.quararen.idialog

import android.view.Window
import android.view.WindowManager
import androidx.annotation.StyleRes
import com.fenrinor.happy_dialog.applyWindowLayout

/**
 * Full-width window at gravity, moved by the offsets; windowStyleRes, when given, is its animation.
 */
fun Window.applyWindowGravity(
    gravity: Int,
    @StyleRes windowStyleRes: Int?,
    offsetX: Int = 0,
    offsetY: Int = 0,
    height: Int = WindowManager.LayoutParams.WRAP_CONTENT
) {
    applyWindowLayout(gravity, windowStyleRes, height = height, x = offsetX, y = offsetY)
}
