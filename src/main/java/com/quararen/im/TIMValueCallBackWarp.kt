/*
 * Adapts the SDK's send callback to the app's optional ImCallback: success and error are
 * forwarded, progress is dropped, and a null callback turns every event into a no-op.
 */
package com.quararen.im

import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback

/**
 * 消息发送回调
 * @param callback ImCallback
 */
internal class TIMValueCallBackWarp(private val callback: ImCallback?) :
    V2TIMSendCallback<V2TIMMessage> {

    override fun onProgress(progress: Int) {

    }

    /**
     * The sent message is not passed on; the caller learns only that the send succeeded.
     */
    override fun onSuccess(message: V2TIMMessage?) {
        callback?.onSuccess()
    }

    override fun onError(code: Int, desc: String?) {
        callback?.onFail(code, desc)
    }
}
