/*
 * A mutable holder for one manager row; every field is a String, null until set, read and written
 * through its getter and setter.
 */
package com.galmeto.base.bean;

/** One room manager: who, and since when (join_time, seconds). */
public class MangerModel {
    private String uid;
    private String nickname;
    private String avatar;
    /**
     * Kept as text, so turning the seconds into a shown date is left to the code that displays it.
     */
    private String join_time;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getJoin_time() {
        return join_time;
    }

    public void setJoin_time(String join_time) {
        this.join_time = join_time;
    }
}
