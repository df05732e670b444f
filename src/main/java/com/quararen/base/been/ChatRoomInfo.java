package com.quararen.base.been;

import com.fenrinor.asbroom.RoomSession;
import com.quararen.base.been.room.JoinChatBean;
import com.quararen.base.been.room.RoomUserInfo;

import java.util.ArrayList;

/**
 * A room of the swipe lists and of the room being entered. room_id is the room's number; setting
 * it also makes it the session's roomId, which is how rooms are told apart.
 */
public class ChatRoomInfo extends RoomSession {
    private String name;
    private String room_id;
    private int online_int;
    /** The user's own state in this room, the join reply, the seats and the host, once joined. */
    private RoomUserInfo ownInfo = new RoomUserInfo();
    private JoinChatBean joinChatBean = new JoinChatBean();
    private ArrayList<UserInfo> micList = new ArrayList<>();
    private UserInfo roomOwnerInfo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
        setRoomId(room_id);
    }

    public int getOnline_int() {
        return online_int;
    }

    public void setOnline_int(int online_int) {
        this.online_int = online_int;
    }

    /** The join reply's channel_id is the RTC channel that the room joins. */
    public void setChannel_id(String channel_id) {
        setChannelId(channel_id);
    }

    public RoomUserInfo getOwnInfo() {
        return ownInfo;
    }

    public void setOwnInfo(RoomUserInfo ownInfo) {
        this.ownInfo = ownInfo;
    }

    /** The user's own mic status is ownInfo's status: one value, as openMic reads it and setUserStatus sets it. */
    @Override
    public int getUserStatus() {
        return ownInfo.getStatus();
    }

    @Override
    public void setUserStatus(int userStatus) {
        ownInfo.setStatus(userStatus);
    }

    public JoinChatBean getJoinChatBean() {
        return joinChatBean;
    }

    /** A new join reply (joining, or a HAT_SWITCH reloading it) brings the room's hat mode. */
    public void setJoinChatBean(JoinChatBean joinChatBean) {
        this.joinChatBean = joinChatBean;
        setCharmType(joinChatBean.getHost_info().getCharm_type());
    }

    public ArrayList<UserInfo> getMicList() {
        return micList;
    }

    public void setMicList(ArrayList<UserInfo> micList) {
        this.micList = micList;
    }

    public UserInfo getRoomOwnerInfo() {
        return roomOwnerInfo;
    }

    public void setRoomOwnerInfo(UserInfo roomOwnerInfo) {
        this.roomOwnerInfo = roomOwnerInfo;
    }
}
