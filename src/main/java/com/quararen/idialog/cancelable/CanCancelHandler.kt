package com.quararen.idialog.cancelable

import androidx.fragment.app.DialogFragment

/**
 * 功能描述：可以取消的操作管理; the dialog keeps its default back and outside-touch cancelling.
 */
class CanCancelHandler(dialogFragment: DialogFragment) :
  BaseCancelableHandler(dialogFragment)
