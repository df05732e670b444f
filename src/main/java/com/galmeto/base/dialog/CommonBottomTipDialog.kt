/*
 * Shows a non-cancelable bottom dialog with two labelled option rows and a third row that acts as
 * cancel. Builder or newInstance puts both labels in the fragment arguments, init reads them back
 * into the views and wires the clicks, and the listener stored by setBottomTipDialogListener gets
 * position 0 or 1 for the options or a negative click for the third row.
 */
package com.galmeto.base.dialog

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class CommonBottomTipDialog : BaseDialogFragment() {
    /**
     * Set in the initializer so every instance, however it is created, is non-cancelable and
     * bottom-aligned.
     */
    init {
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Bottom)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_common_bottom_tip
    }

    override fun createViewModelAndObserveLiveData() {

    }

    override fun init() {
        // Without arguments the rows keep their layout text; a missing key gives null, which
        // leaves the row empty.
        arguments?.apply {
            val item1Str = getString("item1Str")
            val item2Str = getString("item2Str")
            requireView().findViewById<TextView>(R.id.tvItem1).text=item1Str
            requireView().findViewById<TextView>(R.id.tvItem2).text=item2Str
        }
        // Item 1 notifies the listener before dismissing, while items 2 and 3 dismiss first; the
        // listener is called in every case when it is set.
        requireView().findViewById<TextView>(R.id.tvItem1).setOnClickListener {
            mDialogListener?.onClickItem(this,0)
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tvItem2).setOnClickListener {
            dismiss()
            mDialogListener?.onClickItem(this,1)
        }
        requireView().findViewById<TextView>(R.id.tvItem3).setOnClickListener {
            dismiss()
            mDialogListener?.onDialogNegativeClick(this,Any())
        }
    }

    /**
     * Kept only as a field and not in the arguments, so after the fragment is recreated it is null
     * and clicks only dismiss.
     */
    private var mDialogListener:BottomTipDialogListener?=null

    fun setBottomTipDialogListener(defaultListener: BottomTipDialogListener?):BaseDialogFragment {
        mDialogListener=defaultListener
        return this
    }

    interface BottomTipDialogListener{
        /**
         * Both callbacks have empty default bodies, so an implementer overrides only the ones it
         * needs.
         */
        fun onClickItem(dialog: DialogFragment,pos:Int){

        }

        fun onDialogNegativeClick(dialog: DialogFragment, any: Any = Any()) {

        }
    }

    class Builder {
        private var item1Str = ""
        private var item2Str = ""
        private var dialogListener: BottomTipDialogListener? = null

        fun setItem1Str(item1Str: String): Builder {
            this.item1Str = item1Str
            return this
        }

        fun setItem2Str(item2Str: String): Builder {
            this.item2Str = item2Str
            return this
        }

        fun  setListener(listener: BottomTipDialogListener) :Builder{
            this.dialogListener = listener
            return this
        }
        /**
         * Labels default to empty strings, and the listener is attached only if setListener was
         * called.
         */
        fun create(): CommonBottomTipDialog {
            val dialog = CommonBottomTipDialog.newInstance(item1Str, item2Str)
            dialogListener?.let {
                dialog.setBottomTipDialogListener(it)
            }
            return dialog
        }
    }

    companion object {
        fun newInstance(
            item1Str: String,
            item2Str: String
        ): CommonBottomTipDialog {
            val args = Bundle()
            args.putString("item1Str", item1Str)
            args.putString("item2Str", item2Str)
            val dialog =
                CommonBottomTipDialog()
            dialog.arguments = args
            return dialog
        }
    }
}
