/*
 * Shows a non-cancelable, centered message dialog with an optional title, a content text, a
 * confirm button with a custom label and an optional cancel button. Builder collects the values,
 * newInstance stores them in the arguments Bundle, and init reads them back to set up the views.
 * It also hooks both buttons to the listener stored through setDefaultListener.
 */
package com.galmeto.base.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class CommonTipDialog : BaseDialogFragment() {
    init {
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_common_tip
    }

    override fun createViewModelAndObserveLiveData() {

    }

    override fun init() {
        arguments?.apply {
            val title = getString("title")
            // A null or empty title hides the title view instead of leaving a blank line.
            if (TextUtils.isEmpty(title)) {
                requireView().findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tvTitle).text = title
            }
            val content = getString("content")
            requireView().findViewById<TextView>(R.id.tvContent).text = content

            // Defaults to true when the key is missing, so the cancel button and its divider line2
            // stay visible unless they are turned off explicitly.
            if (!getBoolean("isNeedCancelBtn", true)) {
                requireView().findViewById<TextView>(R.id.btnCancel).visibility = View.GONE
                requireView().findViewById<View>(R.id.line2).visibility = View.GONE
            }

            val positiveText = getString("positiveText")
            // Replaces the layout label only when a value is present; through Builder it is never
            // null, because it falls back to the default label.
            positiveText?.apply {
                requireView().findViewById<TextView>(R.id.btnConfirm).text = positiveText
            }

        }
        // Cancel notifies the listener before dismissing, while confirm dismisses first; both pass
        // a new placeholder object as the second argument.
        requireView().findViewById<TextView>(R.id.btnCancel).setOnClickListener {
            mDefaultListener?.onDialogNegativeClick(this, Any())
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.btnConfirm).setOnClickListener {
            dismiss()
            mDefaultListener?.onDialogPositiveClick(this, Any())
        }


    }

    class Builder {
        private var tittle = ""
        private var content = ""
        /**
         * Default confirm label, used unless setPositive supplies another one.
         */
        private var positiveText = "确定"
        private var dialogListener: BaseDialogListener? = null
        private var isNeedCancelBtn = true

        fun setTittle(tittle: String): Builder {
            this.tittle = tittle
            return this
        }

        fun setContent(content: String): Builder {
            this.content = content
            return this
        }

        /**
         * The listener is set only together with a confirm label, so without this call create
         * attaches no listener and both buttons only dismiss.
         */
        fun setPositive(confirm: String, listener: BaseDialogListener): Builder {
            this.positiveText = confirm
            this.dialogListener = listener
            return this
        }

        fun isNeedCancelBtn(isNeedCancelBtn: Boolean): Builder {
            this.isNeedCancelBtn = isNeedCancelBtn
            return this
        }

        /**
         * Hands the title, the content, the cancel flag and the label to newInstance in the order
         * that its parameters expect.
         */
        fun create(): CommonTipDialog {
            val dialog = CommonTipDialog.newInstance(tittle, content, isNeedCancelBtn, positiveText)
            dialogListener?.let {
                dialog.setDefaultListener(it)
            }

            return dialog
        }
    }

    companion object {
        fun newInstance(
            title: String,
            content: String,
            isNeedCancelBtn: Boolean,
            positiveText: String
        ): CommonTipDialog {
            val args = Bundle()
            args.putString("title", title)
            args.putString("content", content)
            args.putBoolean("isNeedCancelBtn", isNeedCancelBtn)
            args.putString("positiveText", positiveText)
            val dialog = CommonTipDialog()
            dialog.arguments = args
            return dialog
        }
    }
}
