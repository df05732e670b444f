/*
 * Centered confirmation dialog for deleting a photo: cancel only dismisses, while delete runs
 * listener and then dismisses.
 */
package com.galmeto.base.dialog

import android.view.Gravity
import android.widget.TextView

import com.quararen.base.BaseDialogFragment
import com.galmeto.base.R

/**
 * 删除相册照片
 *
 */
class PhotoDeleteDialog : BaseDialogFragment() {
    init {
        applyGravityStyle(Gravity.CENTER)
    }

    /**
     * Must be assigned before the delete button is tapped, since it is lateinit.
     */
    lateinit var listener: () -> Unit

    override fun getViewLayoutId() = R.layout.dialog_delete_photo

    override fun initViewData() {
        view!!.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        view!!.findViewById<TextView>(R.id.tv_delete).setOnClickListener {
            listener()
            dismiss()
        }
    }

}
