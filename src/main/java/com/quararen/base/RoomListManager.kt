/*
 * Holds app-wide room lists: four public category lists that callers fill, and roomList, the
 * ordered sequence the user moves through, with currentPos marking the entered room.
 * refreshRoomList rebuilds roomList by joining the category lists in an order set by the room
 * type, then points currentPos at the requested room; resetRooms collapses it to one room.
 * getCurrentRoom and findRoom read from roomList, so they need a refresh or reset to have filled
 * it first.
 */
package com.quararen.base

import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.RoomStatus
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.been.ChatRoomInfo

/**
 * 房间列表管理
 */
object RoomListManager {

    /**
     * The combined list; currentPos always indexes into this list, not into the category lists.
     */
    val roomList: ArrayList<ChatRoomInfo> by lazy {
        ArrayList<ChatRoomInfo>()
    }
    val hotRoomList: ArrayList<ChatRoomInfo> by lazy {
        ArrayList<ChatRoomInfo>()
    }
    val girlRoomList: ArrayList<ChatRoomInfo> by lazy {
        ArrayList<ChatRoomInfo>()
    }
    val boyRoomList: ArrayList<ChatRoomInfo> by lazy {
        ArrayList<ChatRoomInfo>()
    }
    val emotionRoomList: ArrayList<ChatRoomInfo> by lazy {
        ArrayList<ChatRoomInfo>()
    }


    /**
     * 当前房间
     */
    var currentPos = 0

    var savedPos = 0

    /**
     * 获取当前进入的房间
     *
     * @return
     */
    fun getCurrentRoom(): ChatRoomInfo {
        // Throws IndexOutOfBoundsException when roomList is empty or currentPos is past its end,
        // for example after a rebuild that did not contain the requested room.
        return roomList[currentPos]
    }

    //根据房间号，找到对应的进入时的房间信息
    fun findRoom(roomSession: RoomSession): ChatRoomInfo {
        // Matches by equals against the ChatRoomInfo elements; when nothing matches, indexOf gives
        // -1 and the access throws.
        return roomList[roomList.indexOf(roomSession)]
    }

    /**
     * Leaves exactly one entry, so 0 is the only valid currentPos afterwards.
     */
    fun resetRooms(chatRoomInfo: ChatRoomInfo) {
        roomList.clear()
        roomList.add(chatRoomInfo)
        currentPos = 0
    }

    /**
     * 刷新房间列表
     */
    fun refreshRoomList(isFromHome: Boolean, roomType: String, roomId: String) {
        // Rebuilds only when no room is active or the requested room differs from the current
        // entry. Because of short-circuiting, roomList[currentPos] is read only when the status is
        // not default, and then currentPos must be in range.
        if (AudioRoomManager.roomStatus == RoomStatus.status_default || roomId != roomList!![currentPos].roomId) {
            if (isFromHome) {
                roomList!!.clear()
                // roomType picks which category leads, and the rest follow in the fixed cycle hot,
                // girl, boy, emotion. For example, "8" gives boy, emotion, hot, girl; "-1" and any
                // unlisted type start at hot.
                when (roomType) {
                    "-1" -> {
                        if (!hotRoomList!!.isEmpty()) {
                            roomList!!.addAll(hotRoomList!!)
                        }
                        if (!girlRoomList!!.isEmpty()) {
                            roomList!!.addAll(girlRoomList!!)
                        }
                        if (!boyRoomList!!.isEmpty()) {
                            roomList!!.addAll(boyRoomList!!)
                        }
                        if (!emotionRoomList!!.isEmpty()) {
                            roomList!!.addAll(emotionRoomList!!)
                        }
                    }
                    "7" -> {
                        if (!girlRoomList!!.isEmpty()) {
                            roomList!!.addAll(girlRoomList!!)
                        }
                        if (!boyRoomList!!.isEmpty()) {
                            roomList!!.addAll(boyRoomList!!)
                        }
                        if (!emotionRoomList!!.isEmpty()) {
                            roomList!!.addAll(emotionRoomList!!)
                        }
                        if (!hotRoomList!!.isEmpty()) {
                            roomList!!.addAll(hotRoomList!!)
                        }
                    }
                    "8" -> {
                        if (!boyRoomList!!.isEmpty()) {
                            roomList!!.addAll(boyRoomList!!)
                        }
                        if (!emotionRoomList!!.isEmpty()) {
                            roomList!!.addAll(emotionRoomList!!)
                        }
                        if (!hotRoomList!!.isEmpty()) {
                            roomList!!.addAll(hotRoomList!!)
                        }
                        if (!girlRoomList!!.isEmpty()) {
                            roomList!!.addAll(girlRoomList!!)
                        }
                    }
                    "9" -> {
                        if (!emotionRoomList!!.isEmpty()) {
                            roomList!!.addAll(emotionRoomList!!)
                        }
                        if (!hotRoomList!!.isEmpty()) {
                            roomList!!.addAll(hotRoomList!!)
                        }
                        if (!girlRoomList!!.isEmpty()) {
                            roomList!!.addAll(girlRoomList!!)
                        }
                        if (!boyRoomList!!.isEmpty()) {
                            roomList!!.addAll(boyRoomList!!)
                        }
                    }
                    else -> {
                        if (!hotRoomList!!.isEmpty()) {
                            roomList!!.addAll(hotRoomList!!)
                        }
                        if (!girlRoomList!!.isEmpty()) {
                            roomList!!.addAll(girlRoomList!!)
                        }
                        if (!boyRoomList!!.isEmpty()) {
                            roomList!!.addAll(boyRoomList!!)
                        }
                        if (!emotionRoomList!!.isEmpty()) {
                            roomList!!.addAll(emotionRoomList!!)
                        }
                    }
                }
                // The first entry with a matching roomId wins, so a room in both the hot and girl
                // lists resolves to its earlier copy. If nothing matches, currentPos keeps its
                // previous value.
                for (i in roomList!!.indices) {
                    if (roomId == roomList!![i].roomId) {
                        currentPos = i
                        break
                    }
                }
            } else {
                // Outside the home path the list holds just a new ChatRoomInfo with only room_id
                // set.
                val roomInfo = ChatRoomInfo()
                roomInfo.room_id = roomId
                resetRooms(roomInfo)
            }
        }
    }

}
