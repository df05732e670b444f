package com.quararen.base.been;

import com.fenrinor.asbroom.RoomSession;

/**
 * A room of the swipe lists and of the room being entered. room_id is the room's number; setting
 * it also makes it the session's roomId, which is how rooms are told apart.
 */
public class ChatRoomInfo extends RoomSession {
    private String name;
    private String room_id;
    private int online_int;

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
}
