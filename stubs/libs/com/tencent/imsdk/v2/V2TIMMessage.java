// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), written from the app's callers: one message. The
// service's users all live in this process (see V2TIMManager), so the fields that depend on who looks at a
// message (userID, isSelf, the read flags) are worked out for the user acting at the time of the call.
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_ELEM_TYPE_SOUND = 4;
    public static final int V2TIM_ELEM_TYPE_FACE = 8;

    public static final int V2TIM_PRIORITY_DEFAULT = 0;

    final int elemType;
    V2TIMTextElem textElem;
    V2TIMImageElem imageElem;
    V2TIMSoundElem soundElem;
    V2TIMFaceElem faceElem;
    V2TIMCustomElem customElem;
    private String cloudCustomData;

    // Set when sent.
    String msgID;
    String sender;
    String receiver;
    String groupID;
    String nickName;
    String faceUrl;
    long timestamp;
    long seq;

    V2TIMMessage(int elemType) {
        this.elemType = elemType;
    }

    V2TIMMessage copyUnsent() {
        V2TIMMessage m = new V2TIMMessage(elemType);
        m.textElem = textElem;
        m.imageElem = imageElem;
        m.soundElem = soundElem;
        m.faceElem = faceElem;
        m.customElem = customElem;
        m.cloudCustomData = cloudCustomData;
        return m;
    }

    /** This sent message as a member who joined its group by the id groupID sees it. */
    V2TIMMessage inGroup(String groupID) {
        if (groupID == null || groupID.equals(this.groupID)) return this;
        V2TIMMessage m = copyUnsent();
        m.msgID = msgID;
        m.sender = sender;
        m.groupID = groupID;
        m.nickName = nickName;
        m.faceUrl = faceUrl;
        m.timestamp = timestamp;
        m.seq = seq;
        return m;
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMImageElem getImageElem() {
        return imageElem;
    }

    public V2TIMSoundElem getSoundElem() {
        return soundElem;
    }

    public V2TIMFaceElem getFaceElem() {
        return faceElem;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    public String getCloudCustomData() {
        return cloudCustomData;
    }

    public void setCloudCustomData(String data) {
        this.cloudCustomData = data;
    }

    public String getMsgID() {
        return msgID;
    }

    public String getSender() {
        return sender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    /** The group of a group message, else null. */
    public String getGroupID() {
        return groupID;
    }

    /** The other user of a one-to-one message (null for a group message). */
    public String getUserID() {
        if (groupID != null) return null;
        if (sender == null) return receiver;
        return sender.equals(V2TIMManager.actingUser()) ? receiver : sender;
    }

    /** Seconds. */
    public long getTimestamp() {
        return timestamp;
    }

    public boolean isSelf() {
        return sender == null || sender.equals(V2TIMManager.actingUser());
    }

    /** Whether the acting user has read this message (own messages count as read). */
    public boolean isRead() {
        return isSelf() || V2TIMManager.getInstance().hasRead(V2TIMManager.actingUser(), this);
    }

    /** Whether the other user of an own one-to-one message has read it. */
    public boolean isPeerRead() {
        return groupID == null && sender != null && receiver != null && V2TIMManager.getInstance().hasRead(receiver, this);
    }
}
