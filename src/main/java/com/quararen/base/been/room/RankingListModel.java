package com.quararen.base.been.room;

/** One row of a ranking: the user, the amount and the gap to the row above. */
public class RankingListModel {
    private String avatar = "";
    private String nickname = "";
    private long amount;
    private int level;
    private String diff_numval = "";
    private String uid = "";
    private String numval = "0";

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

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getDiff_numval() {
        return diff_numval;
    }

    public void setDiff_numval(String diff_numval) {
        this.diff_numval = diff_numval;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNumval() {
        return numval;
    }

    public void setNumval(String numval) {
        this.numval = numval;
    }
}
