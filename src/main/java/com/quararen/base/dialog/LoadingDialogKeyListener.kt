package com.quararen.base.dialog

import android.content.DialogInterface
import android.view.KeyEvent

/** Swallows the back key, so the loading dialog can't be closed by the user. */
class LoadingDialogKeyListener : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean =
        keyCode == KeyEvent.KEYCODE_BACK
}
