package com.quararen.im.been;

import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * A one-to-one IM message as the parsers hand it to the C2C listeners: who sent it, their avatar,
 * and the IM message behind it (null for a local one).
 */
public class C2CMsg {
    private String sender;
    private String face;
    private V2TIMMessage timMessage;

    public V2TIMMessage getTimMessage() {
        return timMessage;
    }

    public void setTimMessage(V2TIMMessage timMessage) {
        this.timMessage = timMessage;
    }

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
