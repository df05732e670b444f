/*
 * Shows a centered tip dialog. Its title, body, cancel button and confirm text come from its
 * arguments bundle. TipBuild collects the values, and build() passes them through newInstance,
 * which packs them into that bundle, then attaches any listener as the default listener.
 * initViewData later reads the same keys back to fill the views and wire both buttons to
 * onCancelClick and onConfirmClick, which dismiss the dialog and notify that listener. onStart
 * then widens the window to the display width and gives it a transparent background.
 */
package com.quararen.base.weigdt

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import com.fenrinor.happy_dialog.BaseDialogFragment.BaseDialogListener
import com.quararen.base.BaseDialogFragment
import com.quararen.base.R
import kotlinx.android.synthetic.main.base_dialog_tip.*

/**
 * description: 提示弹窗
 */
class CommonTipDialog : BaseDialogFragment() {

    // Runs at construction, so every instance, including ones made by newInstance or TipBuild,
    // gets these settings before any view exists.
    init {
        applyCancelable(false)
        applyGravityStyle(Gravity.CENTER)
    }

    // The negative callback runs before dismiss here, while confirm dismisses first and then calls
    // the positive one.
    // Keep this order if the callbacks depend on the dialog still showing.
    private fun onCancelClick(dialog: CommonTipDialog, view: View) {
        dialog.mDefaultListener?.onDialogNegativeClick(dialog, Any())
        dialog.dismiss()
    }

    private fun onConfirmClick(dialog: CommonTipDialog, view: View) {
        dialog.dismiss()
        dialog.mDefaultListener?.onDialogPositiveClick(dialog, Any())
    }

    override fun getViewLayoutId(): Int {
        return R.layout.base_dialog_tip
    }

    // Reads the bundle written by newInstance, so the key strings must match exactly. If arguments
    // is null, no text or visibility changes, but both click listeners are still set.
    override fun initViewData() {
        arguments?.run {
            // TextUtils.isEmpty treats null as empty. A missing title, or the "" that TipBuild
            // passes when setTitle was never called, hides tvTitle.
            getString("title").let {
                if (TextUtils.isEmpty(it)) {
                    tvTitle.visibility = View.GONE
                } else {
                    tvTitle.text = it
                }
            }
            getString("content").let {
                secret_pwd.text = it
            }
            // Defaults to true when the key is absent, so only an explicit false hides the cancel
            // button.
            getBoolean("isNeedCancelBtn", true).let {
                if (it.not()) {
                    btnCancel.visibility = View.GONE
                }
            }
            // A null or empty value keeps the layout's own confirm text.
            getString("positiveText")?.let {
                if (!TextUtils.isEmpty(it)) {
                    btnConfirm.text = it
                }
            }
        }

        btnCancel.setOnClickListener {
            onCancelClick(this, it)
        }

        btnConfirm.setOnClickListener {
            onConfirmClick(this, it)
        }
    }

    // Runs once the dialog window exists. The width becomes the display width in pixels while the
    // window's current height is kept; for example, a 1080-px-wide display gives a 1080-px-wide
    // window. ColorDrawable(0) is fully transparent.
    override fun onStart() {
        super.onStart()
        val metrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(metrics)
        dialog!!.window?.attributes?.height?.let {
            dialog!!.window?.setLayout(metrics.widthPixels, it)
        }
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(0))
    }

    companion object {

        /**
         * Values travel in the Bundle so they come back with the fragment. The keys here must
         * match those read in initViewData.
         */
        fun newInstance(title: String, content: String, needCancelBtn: Boolean, positiveText: String): CommonTipDialog {
            val bundle = Bundle().apply {
                putString("title", title)
                putString("content", content)
                putBoolean("isNeedCancelBtn", needCancelBtn)
                putString("positiveText", positiveText)
            }
            return CommonTipDialog().also {
                it.arguments = bundle
            }
        }
    }

    // Default values are an empty title (which hides the title), empty confirm text (which keeps
    // the layout's label), a visible cancel button and no listener.
    class TipBuild {
        private var title: String = ""
        private var content: String = ""
        private var confirmText: String = ""
        private var needCancelBtn = true
        private var listener: BaseDialogListener? = null

        fun setContent(content: String): TipBuild {
            this.content = content
            return this
        }

        fun setConfirmText(confirm: String): TipBuild {
            this.confirmText = confirm
            return this
        }

        fun setTitle(tittle: String): TipBuild {
            this.title = tittle
            return this
        }

        fun setNeedCancelBtn(needCancelBtn: Boolean): TipBuild {
            this.needCancelBtn = needCancelBtn
            return this
        }

        fun setListener(listener: BaseDialogListener): TipBuild {
            this.listener = listener
            return this
        }

        fun build(): CommonTipDialog {
            return newInstance(title, content, needCancelBtn, confirmText).also {
                // The listener is attached only if one was set; without it, both buttons just
                // dismiss.
                listener?.let { listener ->
                    it.setDefaultListener(listener)
                }
            }
        }
    }
}
