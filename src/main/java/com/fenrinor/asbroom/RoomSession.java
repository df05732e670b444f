/*
 * Holds one room's session as mutable fields read and written through getters and setters. The
 * string fields start as empty strings, not null, so callers such as RoomAdapter's backdrop check
 * see an empty value until a setter runs. equals and hashCode both look only at roomId, so
 * sessions that differ in token, mic seat or PK state still collapse into one entry in a set or
 * map, and list lookups match on roomId alone.
 */
package com.fenrinor.asbroom;

import java.util.Objects;

/**
 * 一个房间的会话信息：房间、IM 群组、RTC 频道以及自己在房间里的麦位状态。
 * 两个会话的 roomId 相同即视为同一个房间。
 */
public class RoomSession {
    /**
     * The only key for equals and hashCode; changing it on a session already stored as a HashMap
     * key or in a HashSet leaves it in the wrong bucket.
     */
    private String roomId = "";
    private int roomType;
    private String hostUid = "";
    private int meUid;
    private String imGroupId = "";
    private String bigImGroupId = "";
    private String imGroupName = "";
    private String roomToken = "";
    private String channelId = "";
    private String roomPwd = "";
    private String backdrop = "";
    /** 麦位，0 表示不在麦上 */
    private int userType;
    /** 麦状态，0 开麦 1 闭麦 2 被禁麦 */
    private int userStatus;
    private int charmType;
    private int pkStatus;
    private int pkMvp;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public String getHostUid() {
        return hostUid;
    }

    public void setHostUid(String hostUid) {
        this.hostUid = hostUid;
    }

    public int getMeUid() {
        return meUid;
    }

    public void setMeUid(int meUid) {
        this.meUid = meUid;
    }

    public String getImGroupId() {
        return imGroupId;
    }

    public void setImGroupId(String imGroupId) {
        this.imGroupId = imGroupId;
    }

    public String getBigImGroupId() {
        return bigImGroupId;
    }

    public void setBigImGroupId(String bigImGroupId) {
        this.bigImGroupId = bigImGroupId;
    }

    public String getImGroupName() {
        return imGroupName;
    }

    public void setImGroupName(String imGroupName) {
        this.imGroupName = imGroupName;
    }

    public String getRoomToken() {
        return roomToken;
    }

    public void setRoomToken(String roomToken) {
        this.roomToken = roomToken;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getRoomPwd() {
        return roomPwd;
    }

    public void setRoomPwd(String roomPwd) {
        this.roomPwd = roomPwd;
    }

    public String getBackdrop() {
        return backdrop;
    }

    public void setBackdrop(String backdrop) {
        this.backdrop = backdrop;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public int getCharmType() {
        return charmType;
    }

    public void setCharmType(int charmType) {
        this.charmType = charmType;
    }

    public int getPkStatus() {
        return pkStatus;
    }

    public void setPkStatus(int pkStatus) {
        this.pkStatus = pkStatus;
    }

    public int getPkMvp() {
        return pkMvp;
    }

    public void setPkMvp(int pkMvp) {
        this.pkMvp = pkMvp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof rather than a class check, so any subclass instance (such as the T used by
        // RoomAdapter) equals a plain RoomSession with the same roomId.
        if (!(o instanceof RoomSession)) return false;
        // Objects.equals treats two null roomIds as equal, which can only happen if a setter
        // stored null.
        return Objects.equals(roomId, ((RoomSession) o).roomId);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null roomId, which keeps it consistent with equals
        // treating two nulls as equal.
        return Objects.hashCode(roomId);
    }
}
