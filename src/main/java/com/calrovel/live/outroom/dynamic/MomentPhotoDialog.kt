/*
 * Offers a choice between photo and video. Each choice notifies the callback given to setCallBack
 * and then dismisses the dialog, while close only dismisses. If no callback is set, the choices
 * just dismiss.
 */
package com.calrovel.live.outroom.dynamic

import android.view.View
import android.widget.TextView
import com.calrovel.live.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

class MomentPhotoDialog : BaseDialogFragment() {
    /**
     * Nullable because setCallBack is optional; the safe calls skip notification when it is unset.
     */
    private var mcallback: Callback? = null

    /**
     * 初始化View
     */
    override fun init() {
        (view?.findViewById<View>(R.id.tvPhoto) as TextView).setOnClickListener {
            // The callback runs before dismiss.
            mcallback?.onPhoto()
            dismiss()
        }
        (view?.findViewById<View>(R.id.tvVideo) as TextView).setOnClickListener {
            mcallback?.onVideo()
            dismiss()
        }
        (view?.findViewById<View>(R.id.tvClose) as TextView).setOnClickListener { dismiss() }
    }

    fun setCallBack(mcallback: Callback) {
        this.mcallback = mcallback
    }

    /**
     * 获取View资源
     */
    override fun getViewLayoutId(): Int {
        return R.layout.dialog_moment_photo
    }

    /**
     * Receives exactly one of the two choices per selection; closing reports neither.
     */
    interface Callback {
        fun onPhoto()
        fun onVideo()
    }
}
