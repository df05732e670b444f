package com.fenrinor.happy_dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.quararen.idialog.cancelable.BaseCancelableHandler
import com.quararen.idialog.gravity.BaseDialogGravityHandler
import com.quararen.idialog.gravity.GravityEnum

/**
 * The view is getViewLayoutId(); init() runs once it exists. applyGravityStyle takes effect when
 * called before onCreate, applyCancelable whenever it is called.
 */
abstract class BaseDialogFragment : DialogFragment() {

    var mDefaultListener: BaseDialogListener? = null

    private val cancelableHandler = BaseCancelableHandler(this)

    private val gravityHandler = BaseDialogGravityHandler(this)

    // The handler observing the lifecycle, made from cancelableHandler in onCreate.
    private var cancelableObserver: BaseCancelableHandler? = null

    abstract fun getViewLayoutId(): Int

    open fun init() {}

    fun applyCancelable(cancelable: Boolean) {
        cancelableHandler.setCancelable(cancelable)
        if (cancelableObserver != null) {
            bindCancelableHandler()
        }
    }

    private fun bindCancelableHandler() {
        cancelableObserver?.let { lifecycle.removeObserver(it) }
        cancelableObserver = cancelableHandler.resolveHandler().also { lifecycle.addObserver(it) }
    }

    /**
     * gravity is a Gravity constant: CENTER, TOP (kept at the top) or BOTTOM (the default).
     */
    fun applyGravityStyle(gravity: Int) {
        gravityHandler.gravity = when (gravity) {
            Gravity.CENTER -> GravityEnum.Center
            Gravity.TOP -> GravityEnum.FixPosition
            else -> GravityEnum.Bottom
        }
    }

    fun setDefaultListener(listener: BaseDialogListener?): BaseDialogFragment {
        mDefaultListener = listener
        return this
    }

    fun showByAllowingStateLoss(manager: FragmentManager) {
        manager.beginTransaction().add(this, javaClass.simpleName).commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(gravityHandler.cloneHandler())
        bindCancelableHandler()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getViewLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    /**
     * Button callbacks of a dialog; override the ones needed.
     */
    open class BaseDialogListener {
        open fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {}

        open fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {}
    }
}
