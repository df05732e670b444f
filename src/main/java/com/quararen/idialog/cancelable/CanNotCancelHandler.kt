/*
 * On each onResume, blocks dismissal of the fragment's dialog: touches outside it no longer cancel
 * it, and the search, back and volume-down keys are swallowed.
 */
package com.quararen.idialog.cancelable

import android.view.KeyEvent
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner

/**
 * 功能描述：不可以取消的操作管理
 */
class CanNotCancelHandler(dialogFragment: DialogFragment) :
  BaseCancelableHandler(dialogFragment) {

  override fun onResume(owner: LifecycleOwner) {
    super.onResume(owner)
    getDialogFragment().dialog?.setCanceledOnTouchOutside(false)
    // Returning true consumes the key. Every other key returns false and keeps its normal
    // handling.
    getDialogFragment().dialog?.setOnKeyListener { _, keyCode, _ ->
      if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK||keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
        true
      } else {
        false
      }
    }
  }

}
