/*
 * Positions a DialogFragment's window according to a GravityEnum. On lifecycle create it switches
 * the fragment to a frameless full-screen style, and on start it maps the gravity to an android
 * Gravity constant and hands it, with an optional window style, to applyWindowGravity. Subclasses
 * fix the gravity and may override applyGravity. cloneHandler rebuilds a handler of the subclass
 * that matches the current gravity and copies the settings across.
 */
package com.quararen.idialog.gravity

import android.view.Gravity
import android.view.Window
import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner
import com.quararen.idialog.R
import com.quararen.idialog.applyWindowGravity
import com.quararen.idialog.outlifecycle.OutLifecycleFragmentObserver

internal open class BaseDialogGravityHandler(val fragment: DialogFragment, ) :
    IDialogGravityHandler, OutLifecycleFragmentObserver {

    /**
     * Null is treated like Bottom, both in applyGravity and in cloneHandler.
     */
    internal var gravity: GravityEnum ?= null
    @StyleRes
    internal var windowStyleRes: Int? = null
    /**
     * The base applyGravity does not pass the offsets; FixPositionDialogGravityHandler does.
     */
    internal var offsetY: Int = 0
    internal var offsetX: Int = 0
    override fun applyGravity(window:Window){
        // Only FixPosition and Center get their own gravity; Bottom, HeightFullScreen and null all
        // fall to Gravity.BOTTOM.
        val gravity = when(gravity){
            GravityEnum.FixPosition -> {
                Gravity.TOP
            }
            GravityEnum.Center -> {
                Gravity.CENTER
            }
            else ->{
                Gravity.BOTTOM
            }
        }

        window.applyWindowGravity(
            gravity = gravity,
            windowStyleRes = windowStyleRes
        )
    }

    override fun onCreate(owner: LifecycleOwner) {
        // The style has to be set here, before the fragment builds its dialog, or it has no effect
        // on that dialog.
        fragment.setStyle(
            DialogFragment.STYLE_NO_FRAME,
            R.style.dialogFullScreen
        )
    }

    override fun onStart(owner: LifecycleOwner) {
        // The window exists only once the dialog is created, so this needs a showing dialog and
        // throws if there is none.
        val window: Window = fragment.dialog!!.window!!
        applyGravity(window)
        fragment.dialog?.setCanceledOnTouchOutside(true)
    }

    fun cloneHandler():BaseDialogGravityHandler{
        // A null gravity produces a BottomDialogGravityHandler, matching the bottom fallback in
        // applyGravity.
        val instance = when(gravity){
            GravityEnum.FixPosition ->{
                FixPositionDialogGravityHandler(fragment)
            }

            GravityEnum.Bottom -> {
                BottomDialogGravityHandler(fragment)
            }

            GravityEnum.HeightFullScreen -> {
                HeightFullScreenDialogGravityHandler(fragment)
            }

            GravityEnum.Center -> {
                CenterDialogGravityHandler(fragment)
            }
            else -> {
                BottomDialogGravityHandler(fragment)
            }
        }
        // Copied only when set, so a null here keeps whatever the new subclass's init assigned.
        windowStyleRes?.let {
            instance.windowStyleRes = it
        }
        gravity?.let {
            instance.gravity = it
        }
        // The offsets are always copied, even to handlers whose applyGravity ignores them.
        instance.offsetY = offsetY
        instance.offsetX = offsetX
        return instance
    }
}
