/*
 * When the dialog's positive button is clicked, it opens LoginActivity from the given
 * TabMenuActivity and then finishes that activity, removing it from the back stack.
 */
package com.calrovel.live.outroom.menu

import android.content.Intent

import androidx.fragment.app.DialogFragment

import com.calrovel.live.outroom.login.LoginActivity
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

internal class TabMenuLoginDialogListener(private val activity: TabMenuActivity) : BaseDialogFragment.BaseDialogListener {
    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
        val intent = Intent(activity.activityContext, LoginActivity::class.java)
        activity.startActivity(intent)
        activity.finish()
    }
}
