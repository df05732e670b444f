/*
 * A mutable holder for one user row; each private field is read and written only through its
 * getter and setter pair.
 */
package com.galmeto.base.bean;

/**
 * One row of a follow or fans list; isFollow tells whether the signed-in user follows this user.
 */
public class CpncernModel {
    private String uid;
    private String avatar;
    private String nickname;
    private String sign;
    /**
     * Defaults to false, so a row whose data never sets it shows as not followed.
     */
    private boolean isFollow;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public boolean isFollow() {
        return isFollow;
    }

    /**
     * The isFollow/setFollow pair follows the JavaBeans boolean pattern, so bean tools see a
     * property named follow.
     */
    public void setFollow(boolean follow) {
        isFollow = follow;
    }
}
