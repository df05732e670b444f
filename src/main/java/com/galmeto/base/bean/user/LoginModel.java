/*
 * Holds a login reply as a bean whose private fields are read and written only through one-line
 * getters and setters. No value is checked or derived here.
 */
package com.galmeto.base.bean.user;

/** The login reply: who signed in, the token later requests carry, and the account's flags. */
public class LoginModel {
    /**
     * uid and token start as empty strings, so an unfilled model gives "" for them; the other
     * string fields start as null.
     */
    private String uid = "";
    private String token = "";
    private String sig;
    private String level;
    private String nickname;
    private String avatar;
    private String age;
    private String sex;
    private boolean havesendgrab;
    private boolean isagent;
    private int goodnum_type;
    private boolean isAuth;
    private int is_yyNewReg;

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getSig() { return sig; }
    public void setSig(String sig) { this.sig = sig; }
    public String getLevel() { return level; }
    public void setLevel(String level) { this.level = level; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getAge() { return age; }
    public void setAge(String age) { this.age = age; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public boolean isHavesendgrab() { return havesendgrab; }
    public void setHavesendgrab(boolean havesendgrab) { this.havesendgrab = havesendgrab; }
    /**
     * The getter is isIsagent because the boolean getter convention puts another is before the
     * field name isagent.
     */
    public boolean isIsagent() { return isagent; }
    public void setIsagent(boolean isagent) { this.isagent = isagent; }
    public int getGoodnum_type() { return goodnum_type; }
    public void setGoodnum_type(int goodnum_type) { this.goodnum_type = goodnum_type; }
    /** Real-name authenticated (for going live). */
    public boolean isAuth() { return isAuth; }
    /**
     * setAuth pairs with isAuth, so under bean naming this flag is the property auth, not isAuth.
     */
    public void setAuth(boolean isAuth) { this.isAuth = isAuth; }
    /** 1 for a user new to the voice rooms (asked for an invite code). */
    public int getIs_yyNewReg() { return is_yyNewReg; }
    /**
     * is_yyNewReg is an int flag rather than a boolean, so callers compare it with a number.
     */
    public void setIs_yyNewReg(int is_yyNewReg) { this.is_yyNewReg = is_yyNewReg; }
}
