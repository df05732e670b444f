package com.fenrinor.asbroom.audiolive

import com.quararen.audiortc.KdRtcEngineCallBack

/**
 * 声网接入层回调
 *
 */
interface KdRtcEnginRoomCallBack : KdRtcEngineCallBack {


    //IM 组队加入成功
    fun onJoinImGroupSuccess() {
    }

    //IM组队加入失败
    fun onJoinImGroupError(code: Int, msg: String?)

}
