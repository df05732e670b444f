// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), written from the app's callers: one user's friend
// info and relation (a V2TIMFriendCheckResult type).
package com.tencent.imsdk.v2;

public class V2TIMFriendInfoResult {
    private final V2TIMFriendInfo friendInfo;
    private final int relation;

    V2TIMFriendInfoResult(V2TIMFriendInfo friendInfo, int relation) {
        this.friendInfo = friendInfo;
        this.relation = relation;
    }

    public V2TIMFriendInfo getFriendInfo() {
        return friendInfo;
    }

    public int getRelation() {
        return relation;
    }

    public int getResultCode() {
        return 0;
    }
}
