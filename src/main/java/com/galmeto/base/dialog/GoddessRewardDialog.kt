/*
 * Opens the goddess prize history page in the centered web dialog; the address is set at
 * construction.
 */
package com.galmeto.base.dialog

import com.galmeto.base.env.WebUrlConfig
import com.quararen.base.been.WebTransportModel

/**
 * 女神大奖的获奖记录（网页）。
 */
class GoddessRewardDialog : WebCenterFragmentDialog() {
    init {
        setWebModel(WebTransportModel().apply { url = WebUrlConfig.goddessHistory })
    }
}
