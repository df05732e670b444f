package com.quararen.living.dialog

import android.content.DialogInterface
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.base.BaseDialogFragment
import com.quararen.base.commonbz.UserVm
import com.quararen.living.R

/**
 * The daily gift-pack offer shown in the room: the picture leads to the pay page. Closing it
 * reloads the user, whose is_gift_pack tells whether the offer still stands.
 */
class RechargeDialog : BaseDialogFragment() {

    lateinit var userVm: UserVm

    override fun getViewLayoutId(): Int = R.layout.chatting_dialog_first_charge

    override fun initViewData() {
        requireView().findViewById<ImageView>(R.id.first_charge_iv).setOnClickListener {
            ARouter.getInstance().build("/app/pay").navigation()
            dismiss()
        }
        requireView().findViewById<ImageView>(R.id.close_btn).setOnClickListener { dismiss() }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        userVm.getUserInfo()
    }
}
