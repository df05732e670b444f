package com.quararen.base.been;

import java.util.Collections;
import java.util.Map;

/** The room's charm snapshot sent to its IM group: per mic (mike) and per user (own_mike), with its serial number. */
public class MikeBean {
    private Map<String, String> mike = Collections.emptyMap();
    private Map<String, String> own_mike;
    private String serial_number = "0";

    public Map<String, String> getMike() {
        return mike;
    }

    public void setMike(Map<String, String> mike) {
        this.mike = mike;
    }

    public Map<String, String> getOwn_mike() {
        return own_mike;
    }

    public void setOwn_mike(Map<String, String> own_mike) {
        this.own_mike = own_mike;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    /** mike by seat ("1".."8"). */
    public Map<String, String> getMikeMap() {
        return mike;
    }

    /** own_mike by uid, empty when absent. */
    public Map<String, String> getOwnMikeMap() {
        return own_mike == null ? Collections.<String, String>emptyMap() : own_mike;
    }
}
