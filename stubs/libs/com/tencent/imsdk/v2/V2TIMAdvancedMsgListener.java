// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), written from the app's callers: what reaches the
// signed-in user: new messages and the read receipts of the peers.
package com.tencent.imsdk.v2;

import java.util.List;

public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }

    public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receiptList) {
    }
}
