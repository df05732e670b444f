/*
 * Holds one room user's card as private fields, each with a plain getter and setter that store and
 * return values unchanged, with no checks or conversions. Text fields start as empty strings and
 * the counts fans and vip_level start as the string "0", so a fresh instance reads as an empty
 * card rather than as nulls. The gift wall is a list of nested GiftWall rows plus a separate
 * total, and the yy_ fields place the user in the room.
 */
package com.quararen.base.been;

/**
 * A room user's card: profile, badges (new, new VIP, goddess, good number 1..4), fan club, VIP and
 * wealth/charm levels, the top of the gift wall, whether the viewer follows, and the user's place
 * in the room: yy_is_manager (1 manager, 2 host), yy_type (seat, 0 none), yy_speak (0 may speak),
 * yy_status (2 mic banned).
 */
public class UinfoModel {
    private String nickname = "";
    private String avatar = "";
    private String sex = "";
    /**
     * Kept as text although it holds a number, so readers that need arithmetic must parse it
     * first.
     */
    private String fans = "0";
    private String city = "";
    private String sign = "";
    private int fans_level = 0;
    private String fans_name = "";
    /**
     * Also text, unlike level and charm_level, which are ints.
     */
    private String vip_level = "0";
    private int level = 0;
    private int charm_level = 0;
    /**
     * With the badges numbered 1..4, the default 0 matches none of them.
     */
    private int goodnum_type = 0;
    private int newLabel = 0;
    private int isnewviplabel = 0;
    private int isgoddesslabel = 0;
    private boolean myconcern = false;
    private java.util.List<GiftWall> giftWall = new java.util.ArrayList<>();
    /**
     * Stored apart from giftWall and never derived from its size, so it can differ from the rows
     * held, for example 12 against 4 rows.
     */
    private int giftWallTotal = 0;
    /**
     * The default 0 is neither 1 nor 2, so a new card counts as neither manager nor host.
     */
    private int yy_is_manager = 0;
    private int yy_type = 0;
    /**
     * The default 0 reads as allowed to speak, so an unset card shows the user as able to speak.
     */
    private int yy_speak = 0;
    /**
     * The default 0 is not 2, so the microphone counts as not banned until this is set.
     */
    private int yy_status = 0;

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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getFans_level() {
        return fans_level;
    }

    public void setFans_level(int fans_level) {
        this.fans_level = fans_level;
    }

    public String getFans_name() {
        return fans_name;
    }

    public void setFans_name(String fans_name) {
        this.fans_name = fans_name;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getCharm_level() {
        return charm_level;
    }

    public void setCharm_level(int charm_level) {
        this.charm_level = charm_level;
    }

    public int getGoodnum_type() {
        return goodnum_type;
    }

    public void setGoodnum_type(int goodnum_type) {
        this.goodnum_type = goodnum_type;
    }

    public int getNewLabel() {
        return newLabel;
    }

    public void setNewLabel(int newLabel) {
        this.newLabel = newLabel;
    }

    public int getIsnewviplabel() {
        return isnewviplabel;
    }

    public void setIsnewviplabel(int isnewviplabel) {
        this.isnewviplabel = isnewviplabel;
    }

    public int getIsgoddesslabel() {
        return isgoddesslabel;
    }

    public void setIsgoddesslabel(int isgoddesslabel) {
        this.isgoddesslabel = isgoddesslabel;
    }

    public boolean isMyconcern() {
        return myconcern;
    }

    public void setMyconcern(boolean myconcern) {
        this.myconcern = myconcern;
    }

    public java.util.List<GiftWall> getGiftWall() {
        return giftWall;
    }

    /**
     * Stores the reference as given, null included, replacing the empty list made at construction.
     */
    public void setGiftWall(java.util.List<GiftWall> giftWall) {
        this.giftWall = giftWall;
    }

    public int getGiftWallTotal() {
        return giftWallTotal;
    }

    public void setGiftWallTotal(int giftWallTotal) {
        this.giftWallTotal = giftWallTotal;
    }

    public int getYy_is_manager() {
        return yy_is_manager;
    }

    public void setYy_is_manager(int yy_is_manager) {
        this.yy_is_manager = yy_is_manager;
    }

    public int getYy_type() {
        return yy_type;
    }

    public void setYy_type(int yy_type) {
        this.yy_type = yy_type;
    }

    public int getYy_speak() {
        return yy_speak;
    }

    public void setYy_speak(int yy_speak) {
        this.yy_speak = yy_speak;
    }

    public int getYy_status() {
        return yy_status;
    }

    public void setYy_status(int yy_status) {
        this.yy_status = yy_status;
    }

    /** A lit gift of the wall and how many were received. */
    public static class GiftWall {
        /**
         * GiftWall has getters only, so nothing in this class writes img or num; they keep "" and
         * 0 unless filled through the fields directly.
         */
        private String img = "";
        private int num;

        public String getImg() {
            return img;
        }

        public int getNum() {
            return num;
        }
    }
}
