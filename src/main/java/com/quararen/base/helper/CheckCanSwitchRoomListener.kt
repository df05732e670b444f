package com.quararen.base.helper

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.galmeto.base.dialog.TouristBindingDialog
import com.quararen.base.dialog.CommonDialogListener

/** The user agreed to bind a phone number before changing rooms: opens the binding dialog. */
class CheckCanSwitchRoomListener(private val context: Context) : CommonDialogListener() {

    override fun onConfirm() {
        (context as? FragmentActivity)?.let {
            TouristBindingDialog.newInstance().show(it.supportFragmentManager)
        }
    }
}
