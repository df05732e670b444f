// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), written from the app's callers: events of the groups
// the signed-in user is in.
package com.tencent.imsdk.v2;

public abstract class V2TIMGroupListener {
    /** A group the user is in was dismissed by opUser. */
    public void onGroupDismissed(String groupID, V2TIMGroupMemberInfo opUser) {
    }

    /** Custom data the service's server pushed to a group. */
    public void onReceiveRESTCustomData(String groupID, byte[] customData) {
    }
}
