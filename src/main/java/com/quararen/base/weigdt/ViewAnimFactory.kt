/*
 * Without a target setWidth does nothing and getWidth returns 0. With one, each animated value
 * rewrites layoutParams.width and requests a new layout pass. setTarget and setTargetView are
 * interchangeable.
 */
package com.quararen.base.weigdt

import android.view.View

/**
 * 让属性动画改变一个 View 的宽度（ObjectAnimator 通过 setWidth 调用）。
 */
class ViewAnimFactory {
    private var target: View? = null

    fun setTargetView(view: View) {
        target = view
    }

    fun setTarget(view: View) = setTargetView(view)

    fun setWidth(width: Int) {
        target?.let {
            it.layoutParams.width = width
            it.requestLayout()
        }
    }

    fun getWidth(): Int = target?.layoutParams?.width ?: 0
}
