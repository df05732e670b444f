/*
 * Window extension that sets gravity, size and offset through the layout attributes, and sets an
 * animation style only when one is passed.
 */
@file:JvmName("ExtKt")

package com.fenrinor.happy_dialog

import android.view.Window
import android.view.WindowManager
import androidx.annotation.StyleRes

fun Window.applyWindowLayout(
        gravity: Int,
        @StyleRes windowAnimations: Int?,
        width: Int = WindowManager.LayoutParams.MATCH_PARENT,
        height: Int = WindowManager.LayoutParams.WRAP_CONTENT,
        x: Int = 0, y: Int = 0
) {
    apply {
        // Assigning the edited attributes back is what pushes the new layout parameters to the
        // window.
        attributes = attributes.apply {
            this.gravity = gravity
            this.width = width
            this.height = height
            this.x = x
            this.y = y
        }
        // 添加动画样式
        windowAnimations?.let { setWindowAnimations(it) }
    }
}
