/*
 * Describes one room red packet as private fields with plain getters and setters that store and
 * return values unchanged. Most text fields start as empty strings and secret_status as "0", so a
 * fresh packet reads as needing no password. face has no default and stays null until set.
 */
package com.quararen.base.been.im;

/**
 * A red packet in a room: who sent it, the diamonds, the blessing, whether it needs a follow or a
 * password (secret_status "1"), the split (SPLIT_TYPE_1 lucky) and when it expires (seconds since
 * the epoch).
 */
public class RedPacketBean {
    private int id;
    private String face;
    private String nickname = "";
    private String say_text = "";
    private int diamonds;
    /**
     * An int flag, unlike secret_status, which is text.
     */
    private int need_follow;
    private String secret_status = "0";
    private String secret_order = "";
    /**
     * The sender's id is text here, not an int.
     */
    private String user_id = "";
    private String split_type = "";
    /**
     * Seconds, not milliseconds: compare it with System.currentTimeMillis() / 1000, so expired_at
     * 1000 against a current 940 leaves 60 seconds.
     */
    private long expired_at;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getFace() { return face; }
    public void setFace(String face) { this.face = face; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getSay_text() { return say_text; }
    public void setSay_text(String say_text) { this.say_text = say_text; }
    public int getDiamonds() { return diamonds; }
    public void setDiamonds(int diamonds) { this.diamonds = diamonds; }
    public int getNeed_follow() { return need_follow; }
    public void setNeed_follow(int need_follow) { this.need_follow = need_follow; }
    public String getSecret_status() { return secret_status; }
    public void setSecret_status(String secret_status) { this.secret_status = secret_status; }
    public String getSecret_order() { return secret_order; }
    public void setSecret_order(String secret_order) { this.secret_order = secret_order; }
    public String getUser_id() { return user_id; }
    public void setUser_id(String user_id) { this.user_id = user_id; }
    public String getSplit_type() { return split_type; }
    public void setSplit_type(String split_type) { this.split_type = split_type; }
    public long getExpired_at() { return expired_at; }
    public void setExpired_at(long expired_at) { this.expired_at = expired_at; }
}
