/*
 * Reuses the centered web dialog with another layout and bottom gravity, both set in the
 * constructor.
 */
package com.galmeto.base.dialog

import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 * 房间内从底部弹出的网页弹窗（首充等）。
 */
class WebBottomFragmentDialog2 : WebCenterFragmentDialog() {
    init {
        setLayout(R.layout.dialog_fragment_liveroom_web)
        applyGravityStyle(GravityEnum.Bottom)
    }
}
