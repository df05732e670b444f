// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), written from the app's callers: a friend request.
package com.tencent.imsdk.v2;

public class V2TIMFriendAddApplication {
    private final String userID;
    private String friendGroup;
    private int addType = V2TIMFriendshipManager.V2TIM_FRIEND_TYPE_BOTH;

    public V2TIMFriendAddApplication(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }

    public String getFriendGroup() {
        return friendGroup;
    }

    public void setFriendGroup(String friendGroup) {
        this.friendGroup = friendGroup;
    }

    public int getAddType() {
        return addType;
    }

    /** V2TIM_FRIEND_TYPE_SINGLE adds the user to one's own list only; both ways is the default. */
    public void setAddType(int addType) {
        this.addType = addType;
    }
}
