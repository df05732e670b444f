package com.quararen.im.been;

/** A one-to-one IM message as the parsers hand it to the C2C listeners: who sent it and their avatar. */
public class C2CMsg {
    private String sender;
    private String face;

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }
}
