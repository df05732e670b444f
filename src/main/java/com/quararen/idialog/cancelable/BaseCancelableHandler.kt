/*
 * Keeps a cancelable flag, true by default, and turns it into a handler bound to the same
 * DialogFragment: CanCancelHandler when the flag is true, CanNotCancelHandler when it is false.
 */
package com.quararen.idialog.cancelable

import androidx.fragment.app.DialogFragment

/**
 * 功能描述：是否可以点击取消操作
 */
open class BaseCancelableHandler(private val dialogFragment: DialogFragment) :
  ICancelableHandler {

  private var cancelable = true

  fun isCancelable(): Boolean {
    return cancelable
  }

  fun setCancelable(cancelable: Boolean) {
    this.cancelable = cancelable
  }

  protected fun getDialogFragment(): DialogFragment {
    return dialogFragment
  }

  /**
   * Builds a new handler on each call from the flag as it stands then, so setCancelable must come
   * first.
   */
  fun resolveHandler(): BaseCancelableHandler {
    return if (cancelable) {//可以取消
      CanCancelHandler(dialogFragment)
    } else {
      CanNotCancelHandler( dialogFragment)
    }
  }

}
