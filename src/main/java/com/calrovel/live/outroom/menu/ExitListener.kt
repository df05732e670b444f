package com.calrovel.live.outroom.menu

import com.calrovel.live.application.App
import com.galmeto.base.dialog.CommDialog

/** The notice that this account must sign in again: confirming signs out and opens the start screen. */
class ExitListener : CommDialog.Callback {
    override fun onOK() {
        App.getInstance().onAPPLogOut(false)
        toStartScreen()
    }

    override fun onCancel() {
    }
}
