/*
 * Holds one search hit as a plain bean that is filled through its setters and read through its
 * getters. The live the user is in, when there is one, is nested as a LiveModel in avroom.
 */
package com.galmeto.base.bean;

import com.galmeto.base.bean.live.LiveModel;

/** One user found by a search; avroom is the live they are in, is_yy 1 when in a voice room. */
public class SearchModel {
    /**
     * uid, nickname and avatar start as empty strings, so an unfilled model returns "" for them
     * until a setter is given null.
     */
    private String uid = "";
    private String nickname = "";
    private String avatar = "";
    private int is_yy;
    private boolean isFollow;
    private LiveModel avroom;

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

    public int getIs_yy() {
        return is_yy;
    }

    public void setIs_yy(int is_yy) {
        this.is_yy = is_yy;
    }

    /**
     * isFollow and setFollow use the bean naming for a boolean property called follow, not
     * isFollow.
     */
    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    public LiveModel getAvroom() {
        return avroom;
    }

    public void setAvroom(LiveModel avroom) {
        this.avroom = avroom;
    }
}
