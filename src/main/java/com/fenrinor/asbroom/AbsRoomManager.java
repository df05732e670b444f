/*
 * Holds the current room's session, role, PK state and room status, and fans room events out to
 * the registered RoomStatusMonitor listeners. The dispatch methods update state first, then notify
 * each monitor through a copy of the list, so a monitor may add or remove monitors while being
 * notified. Changing room only notifies; the session is replaced later by dispatchCreateRoom or
 * dispatchEnterRoom. Closing notifies while the old session is still readable, then resets it.
 */
package com.fenrinor.asbroom;

import java.util.ArrayList;

/**
 * 房间状态管理：保存当前会话、角色、PK 状态和房间状态，并把房间的切换、最小化、恢复、关闭通知给所有监听者。
 */
public abstract class AbsRoomManager {
    /**
     * Null before the first room is set and again after disPatchCloseRoom.
     */
    private RoomSession roomSession;
    private RoleType roleType = RoleType.type_room_visitor;
    private PkType pkType = PkType.status_in_normal;
    private RoomStatus roomStatus = RoomStatus.status_default;
    /** 是否是回到同一个房间（从悬浮窗还原或重新加入） */
    public boolean reJoin;
    /**
     * Kept without duplicates by addMonitor's contains check; monitors are notified in the order
     * they were added.
     */
    private final ArrayList<RoomStatusMonitor> monitors = new ArrayList<>();

    public RoomSession getRoomSession() {
        return roomSession;
    }

    public void setRoomSession(RoomSession roomSession) {
        this.roomSession = roomSession;
    }

    public RoleType getRoleType() {
        return roleType;
    }

    public void setRoleType(RoleType roleType) {
        this.roleType = roleType;
    }

    public PkType getPkType() {
        return pkType;
    }

    public void setPkType(PkType pkType) {
        this.pkType = pkType;
    }

    public RoomStatus getRoomStatus() {
        return roomStatus;
    }

    public boolean isReJoin() {
        return reJoin;
    }

    public void setReJoin(boolean reJoin) {
        this.reJoin = reJoin;
    }

    public void addMonitor(RoomStatusMonitor monitor) {
        if (!monitors.contains(monitor)) {
            monitors.add(monitor);
        }
    }

    public void removeMonitor(RoomStatusMonitor monitor) {
        monitors.remove(monitor);
    }

    /**
     * 切换到另一个房间：通知监听者去加入它。此时 roomSession 还是上一个房间，
     * 加入频道成功（dispatchCreateRoom / dispatchEnterRoom）后才换成新房间。
     */
    public void disPatchChangeRoom(RoomSession roomSession) {
        // Neither roomStatus nor roomSession changes here.
        for (RoomStatusMonitor monitor : new ArrayList<>(monitors)) {
            monitor.onRoomSessionChange(roomSession);
        }
    }

    /** 从悬浮窗回到房间 */
    public void resumeFromMinWindow(RoomSession roomSession) {
        this.roomSession = roomSession;
        // The session and status are set before the monitors run, so onResumeFromMin can read the
        // restored room through the getters.
        roomStatus = RoomStatus.status_in_Room;
        for (RoomStatusMonitor monitor : new ArrayList<>(monitors)) {
            monitor.onResumeFromMin(roomSession);
        }
    }

    public void disPatchMinWindow() {
        // The status changes before the monitors run, so a monitor reading getRoomStatus sees
        // status_min_window.
        roomStatus = RoomStatus.status_min_window;
        for (RoomStatusMonitor monitor : new ArrayList<>(monitors)) {
            monitor.onMinimizeWindow();
        }
    }

    public void disPatchCloseRoom() {
        roomStatus = RoomStatus.status_default;
        for (RoomStatusMonitor monitor : new ArrayList<>(monitors)) {
            monitor.onCloseRoom();
        }
        // Cleared only after the monitors ran, so onCloseRoom can still read the closing room's
        // session; roleType is left as it was.
        roomSession = null;
        pkType = PkType.status_in_normal;
        reJoin = false;
    }

    /** 房主建房成功（已加入频道） */
    public void dispatchCreateRoom(RoomSession roomSession) {
        // Neither this nor dispatchEnterRoom notifies any monitor; they only record the joined
        // room and mark the status as in room.
        this.roomSession = roomSession;
        roomStatus = RoomStatus.status_in_Room;
    }

    /** 观众进房成功（已加入频道） */
    public void dispatchEnterRoom(RoomSession roomSession) {
        this.roomSession = roomSession;
        roomStatus = RoomStatus.status_in_Room;
    }
}
