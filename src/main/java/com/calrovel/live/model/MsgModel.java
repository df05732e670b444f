/*
 * Holds the fields of a chat line's sender and text as plain public fields.
 */
package com.calrovel.live.model;

/** The sender data and text a chat line carries as JSON in its msg field. */
public class MsgModel {
    public String level;
    public String charm_level;
    public String msg;
    public String nickname;
    public String vip_level;
    public int is_viceAgent;
    public int is_tourist;

    public MsgModel() {
    }

    /**
     * Sets only the text; the other fields stay null or 0.
     */
    public MsgModel(String msg) {
        this.msg = msg;
    }

    /**
     * A method, not a constructor: it overwrites every field of an existing instance at once.
     */
    public void MsgMode(String level, String charm_level, String msg, String nickname, String vip_level,
                        int is_viceAgent, int is_tourist) {
        this.level = level;
        this.charm_level = charm_level;
        this.msg = msg;
        this.nickname = nickname;
        this.vip_level = vip_level;
        this.is_viceAgent = is_viceAgent;
        this.is_tourist = is_tourist;
    }
}
