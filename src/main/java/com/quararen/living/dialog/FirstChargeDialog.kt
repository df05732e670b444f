/*
 * Shows a dialog with two images: tapping the main image opens the "/app/pay" route and then
 * closes the dialog, and the close image only closes it.
 */
package com.quararen.living.dialog

import android.widget.ImageView

import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.base.BaseDialogFragment
import com.quararen.living.R

class FirstChargeDialog : BaseDialogFragment() {
    override fun getViewLayoutId(): Int = R.layout.chatting_dialog_first_charge

    override fun initViewData() {
        view!!.findViewById<ImageView>(R.id.first_charge_iv).setOnClickListener {
            ARouter.getInstance().build("/app/pay").navigation()
            dismiss()
        }
        view!!.findViewById<ImageView>(R.id.close_btn).setOnClickListener {
            dismiss()
        }
    }
}
