package com.quararen.base

/**
 * A dialog at the bottom of the screen, across its width (the base dialog's default placement).
 */
abstract class BaseBottomDialog : BaseDialogFragment()
