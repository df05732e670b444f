package com.calrovel.live.outroom.menu

import com.quararen.logger.LogUtil
import com.tencent.rtmp.TXLiveBaseListener

/** Logs the result of the live player's licence check. */
class TxLiveListener : TXLiveBaseListener() {
    override fun onLicenceLoaded(result: Int, reason: String?) {
        LogUtil.logFormat("TXLive licence: $result $reason")
    }
}
