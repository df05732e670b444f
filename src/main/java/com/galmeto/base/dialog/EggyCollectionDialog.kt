/*
 * Opens the egg-smashing collection log page in the centered web dialog; the address is set at
 * construction.
 */
package com.galmeto.base.dialog

import com.galmeto.base.env.WebUrlConfig
import com.quararen.base.been.WebTransportModel

/**
 * 砸蛋游戏里的收集记录（网页）。
 */
class EggyCollectionDialog : WebCenterFragmentDialog() {
    init {
        setWebModel(WebTransportModel().apply { url = WebUrlConfig.breakEggLog })
    }
}
