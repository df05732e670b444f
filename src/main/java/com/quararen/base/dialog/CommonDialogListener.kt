package com.quararen.base.dialog

/** What a CommonDialogBuild dialog does on its confirm button (cancel only closes it): onConfirm, then onDialogPositiveClick. */
open class CommonDialogListener {
    open fun onConfirm() {}

    open fun onDialogPositiveClick() {}
}
