/*
 * Both entry points build a TxRtcEngine. The Agora one passes an empty user id, so its joinChannel
 * calls need a non-zero uid to get one.
 */
package com.quararen.audiortc

import android.content.Context

/**
 * 创建语音引擎。本工程接入的是腾讯 TRTC，两个入口都返回 TRTC 实现；
 * appId/appKey 为数字时作为 SDKAppID。
 */
object KdRtcFactory {
    fun createTxRtcEngine(context: Context, appId: String, uid: String, callBack: KdRtcEngineCallBack): KdRtcEngine {
        return TxRtcEngine(context, appId, uid, callBack)
    }

    fun createAgoraRtcEngine(context: Context, appKey: String, callBack: KdRtcEngineCallBack): KdRtcEngine {
        return TxRtcEngine(context, appKey, "", callBack)
    }
}
