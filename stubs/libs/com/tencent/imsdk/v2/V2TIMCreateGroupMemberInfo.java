// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), written from the app's callers: a member to put in a
// group being created.
package com.tencent.imsdk.v2;

public class V2TIMCreateGroupMemberInfo {
    private String userID;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
