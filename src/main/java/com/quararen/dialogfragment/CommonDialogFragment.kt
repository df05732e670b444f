/*
 * A DialogFragment whose content is a View handed in at show time; the Builder only sets gravity
 * and whether it can be cancelled. onCreateView returns that view, detaching it from any old
 * parent first. onStart makes the window background transparent and applies the gravity.
 */
package com.quararen.dialogfragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * A dialog that shows a view the caller built: Builder().setGravity(..).setCancelable(..).build(),
 * then show(fragmentManager, view).
 */
class CommonDialogFragment : DialogFragment() {
    /**
     * Kept only in memory, so a fragment recreated by the system has no view and onCreateView
     * returns null.
     */
    private var contentView: View? = null
    private var gravity = Gravity.CENTER

    class Builder {
        private var gravity = Gravity.CENTER
        private var cancelable = true

        fun setGravity(gravity: Int) = apply { this.gravity = gravity }

        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        fun build(): CommonDialogFragment = CommonDialogFragment().also {
            it.gravity = gravity
            it.isCancelable = cancelable
        }
    }

    fun show(manager: FragmentManager, view: View) {
        contentView = view
        // Does not show again when already added, though the stored view is still replaced.
        if (!isAdded) show(manager, javaClass.simpleName)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = contentView ?: return null
        (view.parent as? ViewGroup)?.removeView(view)
        return view
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(gravity)
        }
    }
}
