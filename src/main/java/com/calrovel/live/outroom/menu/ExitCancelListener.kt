package com.calrovel.live.outroom.menu

import com.calrovel.live.application.App
import com.galmeto.base.dialog.CommDialog

/**
 * The notice naming the account signed in elsewhere: confirming signs out and opens the start
 * screen, cancelling stays.
 */
class ExitCancelListener : CommDialog.Callback {
    override fun onOK() {
        App.getInstance().onAPPLogOut(false)
        toStartScreen()
    }

    override fun onCancel() {
    }
}
