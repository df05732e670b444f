/*
 * Subclasses supply a layout id and an init step, and may add view-model setup. Window placement,
 * size and animation are kept in fields and pushed to the dialog window by applyWindowStyle. That
 * method returns early while no window exists and is run again in onStart. mDefaultListener hears
 * of each dismiss.
 */
package com.galmeto.base.dialog.lifecycledialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 * Dialog whose content is getViewLayoutId(). Once the view exists,
 * createViewModelAndObserveLiveData() runs, then init(). Gravity and cancelable can be set at any
 * time (also from the constructor); gravity is applied to the window when the dialog starts.
 */
abstract class BaseDialogFragment : DialogFragment() {

    var mDefaultListener: BaseDialogListener? = null
    /**
     * Center is the default, which gives a wrap-content window in the middle of the screen.
     */
    private var gravity = GravityEnum.Center
    /**
     * 0 means the window keeps its own animation, because applyWindowStyle sets windowAnimations
     * only when this value is nonzero.
     */
    private var animationStyle = 0

    abstract fun getViewLayoutId(): Int

    abstract fun init()

    open fun createViewModelAndObserveLiveData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, theme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getViewLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are set up before init, so any request init starts already has a listener for
        // its result.
        createViewModelAndObserveLiveData()
        init()
    }

    override fun onStart() {
        super.onStart()
        // Setters called from a constructor find no window yet; this call is what applies their
        // stored values.
        applyWindowStyle()
    }

    fun applyGravityStyle(gravity: GravityEnum) {
        this.gravity = gravity
        applyWindowStyle()
    }

    fun applyCancelable(cancelable: Boolean) {
        isCancelable = cancelable
    }

    fun setAnimationStyle(animationStyle: Int) {
        this.animationStyle = animationStyle
        applyWindowStyle()
    }

    fun setDefaultListener(listener: BaseDialogListener): BaseDialogFragment {
        mDefaultListener = listener
        return this
    }

    fun show(manager: FragmentManager) {
        // The tag is the runtime class's simple name, so a TouristBindingDialog is shown under the
        // tag "TouristBindingDialog".
        show(manager, javaClass.simpleName)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener gets a fresh placeholder object as its second argument.
        mDefaultListener?.onDismiss(this, Any())
    }

    private fun applyWindowStyle() {
        // Before the dialog exists there is no window, so the method returns with nothing changed
        // and the fields wait for onStart.
        val window = dialog?.window ?: return
        // The transparent background lets the layout's own shape show in place of the default
        // dialog frame.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val params = window.attributes
        when (gravity) {
            GravityEnum.Center -> {
                params.gravity = Gravity.CENTER
                params.width = WindowManager.LayoutParams.WRAP_CONTENT
                params.height = WindowManager.LayoutParams.WRAP_CONTENT
            }
            GravityEnum.Bottom -> {
                params.gravity = Gravity.BOTTOM
                params.width = WindowManager.LayoutParams.MATCH_PARENT
                params.height = WindowManager.LayoutParams.WRAP_CONTENT
            }
            // HeightFullScreen fills both the width and the height of the window.
            GravityEnum.HeightFullScreen -> {
                params.gravity = Gravity.CENTER
                params.width = WindowManager.LayoutParams.MATCH_PARENT
                params.height = WindowManager.LayoutParams.MATCH_PARENT
            }
        }
        if (animationStyle != 0) params.windowAnimations = animationStyle
        // The changed attributes are assigned back so the window applies them.
        window.attributes = params
    }

    /**
     * Button and dismiss callbacks of a dialog; all have empty defaults.
     */
    interface BaseDialogListener {
        fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {}
        fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {}
        fun onDismiss(fragment: DialogFragment, o: Any) {}
    }
}
