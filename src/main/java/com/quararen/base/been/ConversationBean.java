package com.quararen.base.been;

/**
 * One conversation row: the peer (user_id, with its IM prefix; identifier, the id to act on), how they show
 * (nickname, face, gender, isRobot 1 for a robot, relation 1 for a friend), the last message (content, msgType
 * 1 text 2 image 3 voice 4 face 5 custom, time in seconds), unReadNum, and conversationType (1 one-to-one, 2
 * group, with groupName).
 */
public class ConversationBean {
    private String identifier = "";
    private String user_id = "";
    private String nickname = "";
    private String face = "";
    private int gender;
    private int isRobot;
    private int relation;
    private long time;
    private int unReadNum;
    private String content;
    private int msgType;
    private int conversationType = 1;
    private String groupName;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getIsRobot() {
        return isRobot;
    }

    public void setIsRobot(int isRobot) {
        this.isRobot = isRobot;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getConversationType() {
        return conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
