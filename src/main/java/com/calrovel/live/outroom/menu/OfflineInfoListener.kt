package com.calrovel.live.outroom.menu

import android.content.Intent
import com.calrovel.live.application.App
import com.calrovel.live.outroom.start.StartActivity
import com.galmeto.base.dialog.CommDialog

/**
 * The notice that the account was banned or taken offline (the sign-out has already happened):
 * confirming it leaves for the start screen, closing every other screen.
 */
class OfflineInfoListener : CommDialog.Callback {
    override fun onOK() {
        toStartScreen()
    }

    override fun onCancel() {
    }
}

/** Opens the start (sign-in) screen as the only screen of the app. */
internal fun toStartScreen() {
    val app = App.getInstance()
    app.startActivity(
        Intent(app, StartActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    )
}
