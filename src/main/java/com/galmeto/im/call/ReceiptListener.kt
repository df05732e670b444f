package com.galmeto.im.call

import com.tencent.imsdk.v2.V2TIMMessageReceipt

/** Hears that peers have read the one-to-one messages sent to them. */
interface ReceiptListener {
    fun receiveReceiptMsg(list: MutableList<V2TIMMessageReceipt>?)
}
