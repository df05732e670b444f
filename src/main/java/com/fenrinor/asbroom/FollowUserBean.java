package com.fenrinor.asbroom;

/**
 * 跟随进房：被跟随的用户、从哪里跟随来的、他的昵称
 */
public class FollowUserBean {
    private String userId = "";
    private RoomFollowPath followPath = RoomFollowPath.FOLLOW_PATH_NO;
    private String followName = "";

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public RoomFollowPath getFollowPath() {
        return followPath;
    }

    public void setFollowPath(RoomFollowPath followPath) {
        this.followPath = followPath;
    }

    public String getFollowName() {
        return followName;
    }

    public void setFollowName(String followName) {
        this.followName = followName;
    }

    /** The followed user's nickname (followName), as the join message reads it. */
    public String getNickname() {
        return followName;
    }

    /** Where the follow came from, as the join message reads it: inviter.name is the path's label. */
    public Inviter getInviter() {
        return new Inviter();
    }

    public class Inviter {
        public String getName() {
            return followPath.getFollowPathText();
        }
    }
}
