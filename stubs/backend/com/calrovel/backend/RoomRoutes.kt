package com.calrovel.backend

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMManager

/**
 * The backend stand-in's voice-room endpoints (/voice/chat/...): the rooms, who is in each, the
 * mic seats and each user's mic state, heartbeats and who may speak. State lives here; every answer
 * is computed from the request and that state. Like the real server, a seat change is announced to
 * the room as an IM group message (UP_TO_MIC / DOWN_FROM_MIC) sent by the system account, here
 * through the IM stand-in.
 */
class RoomRoutes(private val backend: Backend) {

    class Room(val id: Int, val hostUid: Int, var name: String) {
        var type = 0            // 0 personal, 1 union, 2 radio
        var notice = ""
        var password = ""
        var micCount = 8
        var way = 0             // 0 free seats, 1 seats by invitation
        var charmType = 0
        var label = 1           // a room label's id (RoomDialogRoutes.roomLabels)
        var topic = ""
        var backdrop = ""
        var icon = ""
        var closed = false
        var chatClosed = false
        val openedAt = System.currentTimeMillis()
        /** Seconds a visitor of a radio room stays before the follow prompt. */
        var stayTime = 60

        /** Seat (1..micCount) -> uid. */
        val seats = HashMap<Int, Int>()

        /** uid -> 0 mic open, 1 mic closed, 2 banned from the mic. */
        val micStatus = HashMap<Int, Int>()
        val online = LinkedHashSet<Int>()

        /** uid -> muted until (ms). */
        val muted = HashMap<Int, Long>()

        /** Users taken off their seat since their last heartbeat. */
        val removedFromMic = HashSet<Int>()

        /** Locked seats; users kicked out (their heartbeat says the room is gone); the room's settings (getConfigMap). */
        val locked = HashSet<Int>()
        val kicked = HashSet<Int>()
        val config = HashMap<String, String>()

        /** Users who asked for a seat (applyMic), in the order they asked. */
        val applicants = LinkedHashSet<Int>()

        /** Charms count the gifts since (ms): clearCharm sets it (all seats), or a user's own since (uid -> ms) for one seat. */
        var charmSince = 0L
        val charmSinceOf = HashMap<Int, Long>()

        /** Seat -> when its countdown ends (ms), set in the room's settings (getConfigMap). */
        val countdownUntil = HashMap<Int, Long>()

        fun seatOf(uid: Int) = seats.entries.firstOrNull { it.value == uid }?.key ?: 0

        /** The seats no one holds and no lock closes. */
        fun freeSeats() = (1..micCount).filter { !seats.containsKey(it) && it !in locked }
    }

    val rooms = LinkedHashMap<Int, Room>()
    private val gson = Gson()

    /** A new room of hostUid (the create screen and tests use it). */
    fun createRoom(hostUid: Int, name: String, type: Int = 0): Room =
        Room(100000 + rooms.size + 1, hostUid, name).also { it.type = type; rooms[it.id] = it }

    /**
     * The room of that id; a host's uid finds the host's open room too (a search row enters a host's room by the uid),
     * and then names the room's IM group too: one room under either id.
     */
    fun room(id: String) = id.toIntOrNull()?.let {
        rooms[it] ?: backend.shell.voiceRoomOf(it)?.also { room -> V2TIMManager.getInstance().aliasGroup(id, room.id.toString()) }
    }

    private fun user(uid: Int) = backend.users.firstOrNull { it.uid == uid }

    private fun userInfo(room: Room, uid: Int, seat: Int) = user(uid).let { u ->
        mapOf(
            "uid" to uid, "user_id" to uid, "nickname" to (u?.nickname ?: "虚位以待"), "avatar" to (u?.avatar ?: ""),
            "type" to seat, "status" to (if (uid == -1) 2 else room.micStatus[if (uid == 0) -seat else uid] ?: 0),
            "user_role" to (if (uid != 0 && uid == room.hostUid) 2 else 0), "is_guard" to -1, "mike" to 0, "own_mike" to 0,
            "countdown" to (if (seat == 0) 0L else ((room.countdownUntil[seat] ?: 0L) - System.currentTimeMillis()).coerceAtLeast(0L) / 1000)
        )
    }

    /** A locked seat shows as uid -1 (status 2). */
    private fun micList(room: Room) = (1..room.micCount).map { userInfo(room, if (it in room.locked) -1 else room.seats[it] ?: 0, it) }

    private fun joinChat(room: Room) = mapOf(
        "host_info" to mapOf(
            "note" to room.notice, "note_type" to 0, "system_note" to "", "backdrop" to room.backdrop,
            "channel_id" to room.id.toString(), "host_id" to room.hostUid.toString(), "room_good_number" to room.id,
            "popularity_int" to room.online.size, "stay_time" to room.stayTime, "guard_num" to 0, "guard_first" to "",
            "online_int" to room.online.size, "name" to room.name, "way" to room.way, "icon" to room.icon,
            "charm_type" to room.charmType, "labelId" to room.label, "topic" to room.topic, "password" to room.password,
            // the settings screen reads type as the seat count: 0 four seats, else eight
            "type" to (if (room.micCount == 4) 0 else 1)
        ),
        "pk_info" to mapOf("pk_status" to 0, "mvp_uid" to 0, "pk_start_uid" to 0),
        "mic_list" to micList(room),
        "room_type" to room.type
    )

    /** The room, or the reply for a closed/missing one (code 1008 makes the app leave). */
    private fun <T> withRoom(id: String, block: (Room) -> T): Any =
        room(id)?.takeIf { !it.closed }?.let { block(it) as Any } ?: backend.fail(1008, "房间已关闭")

    /** Tells everyone in the room (the room's IM group) of a change: a seat, a red packet (extra: its collection). */
    internal fun announce(room: Room, action: Int, from: Map<String, Any>, to: Map<String, Any>? = null, content: String = "",
                          extra: Map<String, Any> = emptyMap()) {
        val text = gson.toJson(mapOf(
            "userAction" to action,
            "msg" to mapOf("fromUserInfo" to from, "toUserInfo" to to, "chatId" to room.id.toString(), "roomId" to room.id.toString(), "content" to content)
        ) + extra)
        Handler(Looper.getMainLooper()).post {
            val im = V2TIMManager.getInstance()
            im.runAs(SYSTEM_ACCOUNT) {
                im.joinGroup(room.id.toString(), "", null)
                V2TIMManager.getMessageManager().sendMessage(
                    V2TIMManager.getMessageManager().createTextMessage(text), null, room.id.toString(), 0, false, null, null
                )
            }
        }
    }

    fun register() = backend.apply {
        route("/voice/chat/joinChatRoom") { c ->
            val me = userOf(c) ?: return@route fail(1001, "登录信息已过期")
            withRoom(c["roomId"]) { room ->
                if (me.uid in room.kicked) {
                    fail(400, "你已被踢出房间")
                } else if (room.password.isNotEmpty() && room.password != c["anchor"] && me.uid != room.hostUid) {
                    fail(10000, if (c["anchor"].isEmpty()) "请输入房间密码" else "房间密码错误")
                } else {
                    room.online.add(me.uid)
                    ok(joinChat(room))
                }
            }
        }
        route("/voice/chat/joinChat") { c -> withRoom(c["token_id"]) { ok(joinChat(it)) } }
        route("/voice/chat/getRoomUserInfo") { c ->
            val me = userOf(c) ?: return@route fail(1001, "登录信息已过期")
            withRoom(c["tokenId"]) { room ->
                val muted = (room.muted[me.uid] ?: 0L) > System.currentTimeMillis()
                ok(mapOf(
                    "type" to room.seatOf(me.uid), "status" to (room.micStatus[me.uid] ?: 0),
                    "is_manager" to role(room, me.uid), "super_manager" to 0, "screen" to (if (room.chatClosed) 1 else 0),
                    "is_guard" to -1, "lucky" to 0, "speak" to (if (muted) 1 else 0),
                    "is_follow" to (if (backend.roomCore.collected.contains(me.uid to room.id)) 1 else 0)
                ))
            }
        }
        val pitHouse: (Backend.Call) -> Any = { c ->
            withRoom(c["roomId"]) { room -> ok(mapOf("host" to userInfo(room, room.hostUid, 0), "mic_list" to micList(room))) }
        }
        route("/voice/chat/getPitHouse", pitHouse)
        route("/voice/chat/getPitHouseDetail", pitHouse)
        // A room restored from its minimised window; a hat room's seats after a seat change.
        route("/voice/chat/pitInfoForMin", pitHouse)
        route("/voice/chat/getPitMike", pitHouse)
        route("/voice/chat/enterRoom") { c ->
            withRoom(c["roomId"]) { room ->
                ok(mapOf(
                    "goddess" to mapOf("goddess_price" to 0), "kiss" to mapOf<String, Any>(),
                    "first_recharge_url" to "", "immortal" to mapOf("url" to ""),
                    "blind_box" to mapOf("type" to 1, "url" to "", "icon" to ""),
                    "roomPkInfo" to mapOf("red_amount" to "0", "blue_amount" to "0", "status" to 0, "end_time" to "0", "red_id" to ""),
                    "first_recharge" to mapOf("end_time" to 0, "url" to ""),
                    "is_diversion" to (if (userOf(c)?.uid in backend.roomCore.takingOrders) 1 else 0),
                    "diversion_num" to RoomCoreRoutes.ORDERS_A_DAY, "anchor_task" to mapOf("icon" to "", "url" to ""),
                    "online_num" to room.online.size
                ))
            }
        }
        route("/voice/chat/heartBeat") { c ->
            val me = userOf(c) ?: return@route fail(1001, "登录信息已过期")
            val room = room(c["token_id"])
            val status = when {
                room == null || room.closed -> 3
                me.uid in room.kicked -> 3
                room.removedFromMic.remove(me.uid) -> 2
                else -> 1
            }
            ok(mapOf("user_status" to status))
        }
        // index -1: the first free seat; 0: leave the seat; n: seat n. type 0 = done, way = the seat now held.
        route("/voice/chat/upMic") { c ->
            val me = userOf(c) ?: return@route fail(1001, "登录信息已过期")
            withRoom(c["roomId"]) { room ->
                val index = c["index"].toIntOrNull() ?: -1
                val held = room.seatOf(me.uid)
                val status = room.micStatus.getOrPut(me.uid) { 0 }
                if (index == 0) {
                    if (held != 0) {
                        room.seats.remove(held)
                        announce(room, DOWN_FROM_MIC, userInfo(room, me.uid, held))
                    }
                    ok(mapOf("status" to status, "type" to 0, "way" to 0))
                } else {
                    val seat = when {
                        held != 0 -> held
                        index > 0 -> index.takeIf { it in room.freeSeats() } ?: 0
                        else -> room.freeSeats().firstOrNull() ?: 0
                    }
                    if (seat == 0) {
                        ok(mapOf("status" to status, "type" to 1, "way" to 0))
                    } else {
                        if (held == 0) {
                            room.seats[seat] = me.uid
                            announce(room, UP_TO_MIC, userInfo(room, me.uid, seat))
                        }
                        ok(mapOf("status" to status, "type" to 0, "way" to seat))
                    }
                }
            }
        }
        // A seat asked for (uid_ or the caller); the host lists the askers (getApplyList) and answers each (handleMicApply).
        route("/voice/chat/applyMic") { c ->
            val me = userOf(c) ?: return@route fail(1001, "登录信息已过期")
            withRoom(c["roomId"]) { room -> room.applicants.add(c["uid_"].toIntOrNull() ?: me.uid); ok(emptyMap<String, Any>()) }
        }
        route("/voice/chat/getApplyList") { c ->
            withRoom(c["roomId"]) { room -> ok(mapOf("list" to room.applicants.map { userInfo(room, it, room.seatOf(it)) })) }
        }
        route("/voice/chat/setTextStatus") { c ->
            val me = userOf(c) ?: return@route fail(1001, "登录信息已过期")
            withRoom(c["bright"]) { room ->
                val left = ((room.muted[me.uid] ?: 0L) - System.currentTimeMillis()) / 1000
                ok(mapOf("speak" to (if (left > 0) 1 else 0), "time" to (if (left > 0) "${left}秒" else ""), "type" to 0))
            }
        }
        route("/voice/chat/getMsgHistory") { c -> withRoom(c["specialSet"]) { Backend.ListReply(200, "ok", emptyList(), "1", -1) } }
        route("/voice/chat/getHatAddressList") { Backend.ListReply(200, "ok", emptyList(), "1", -1) }
        route("/voice/chat/getBannerPage") { c -> withRoom(c["s"]) { Backend.ListReply(200, "ok", emptyList(), "1", -1) } }
        // The room's settings (token_id the caller, s the seat countdown: seat -> seconds, time the room); a countdown is announced.
        route("/voice/chat/getConfigMap") { c ->
            withRoom(c["time"]) { room ->
                if (c["s"].isNotEmpty()) {
                    room.config["count_down"] = c["s"]
                    gson.fromJson<Map<String, Double>>(c["s"], Map::class.java).forEach { (seat, seconds) ->
                        seat.toIntOrNull()?.let { room.countdownUntil[it] = System.currentTimeMillis() + seconds.toLong() * 1000 }
                    }
                    announce(room, SET_MIC_COUNT_DOWN, userInfo(room, c["token_id"].toIntOrNull() ?: 0, 0))
                }
                ok(room.config)
            }
        }
        // token_od: the room; the users in it, the host first.
        route("/voice/chat/getRoomUserPage") { c ->
            withRoom(c["token_od"]) { room ->
                val list = room.online.sortedBy { if (it == room.hostUid) 0 else 1 }.map { userInfo(room, it, room.seatOf(it)) }
                Backend.ListReply(200, "ok", list, list.size.toString(), -1)
            }
        }
        // After the IM link comes back: type 1 when the caller is no longer in the room (it joins again with the password).
        route("/voice/chat/getReconnectionInfo") { c ->
            val me = userOf(c) ?: return@route fail(1001, "登录信息已过期")
            withRoom(c["roomId"]) { room ->
                ok(mapOf("type" to (if (me.uid in room.online) 0 else 1), "unique_id" to room.id.toString(), "password" to room.password))
            }
        }
        registerModeration()
        // A radio room's settings saved by its host: type_ the name, tonken the cover, chatType the notice, titleColors the backdrop.
        route("/voice/chat/updateRoomInfo") { c ->
            val me = userOf(c) ?: return@route fail(1001, "登录信息已过期")
            withRoom(c["num_id"]) { room ->
                when {
                    me.uid != room.hostUid -> fail(400, "只有房主可以修改房间")
                    c["type_"].isEmpty() -> fail(400, "房间名不可为空")
                    else -> {
                        room.name = c["type_"]
                        room.notice = c["chatType"]
                        room.backdrop = c["titleColors"]
                        if (c["tonken"].isNotEmpty()) room.icon = c["tonken"]
                        ok(emptyMap<String, Any>())
                    }
                }
            }
        }
        // Status "1": the user leaves the room and its seat.
        route("/voice/chat/updateRoomStatus") { c ->
            val me = userOf(c) ?: return@route fail(1001, "登录信息已过期")
            withRoom(c["roomId"]) { room ->
                room.online.remove(me.uid)
                room.seatOf(me.uid).takeIf { it != 0 }?.let { room.seats.remove(it) }
                ok(mapOf<String, Any>())
            }
        }
    }

    /** The host and the room's managers may lock, ban, mute, take down and kick. */
    fun canManage(room: Room, uid: Int) = uid == room.hostUid || backend.outroom.roomLists[room.hostUid]?.get("admin")?.containsKey(uid) == true

    /** uid's role in the room: 2 its host, 1 one of the host's managers, 0 a visitor. */
    fun role(room: Room, uid: Int) = if (uid == room.hostUid) 2 else if (canManage(room, uid)) 1 else 0

    /** A moderation endpoint: the caller (token) must manage the room whose id is the field key. */
    private fun moderate(path: String, key: String, block: (Backend.Call, Room, Map<String, Any>) -> Any) = backend.route(path) { c ->
        val me = backend.userOf(c) ?: return@route backend.fail(1001, "登录信息已过期")
        withRoom(c[key]) { room -> if (canManage(room, me.uid)) block(c, room, userInfo(room, me.uid, room.seatOf(me.uid))) else backend.fail(400, "没有权限") }
    }

    /**
     * Seat locks (fte seat, index -1 lock / 0 unlock), mic bans (tkd user, isan seat; each call toggles), taking a
     * user down (uid) or seating one (inviteToMic), muting (userId, auths 1 turns the mute over / 0 lifts it), kicking out (token), clearing the charms; each is
     * announced to the room as the real server does.
     */
    private fun registerModeration() {
        moderate("/voice/chat/lockMic", "roomId") { c, room, me ->
            val seat = c["fte"].toIntOrNull()?.takeIf { it in 1..room.micCount } ?: return@moderate backend.fail(400, "麦位不存在")
            if (c["index"] == "-1") {
                if (room.seats.containsKey(seat)) return@moderate backend.fail(400, "麦上有人")
                room.locked.add(seat)
            } else room.locked.remove(seat)
            announce(room, LOCK_MIC, me, micList(room)[seat - 1])
            backend.ok(mapOf("status" to (if (seat in room.locked) 2 else 0), "type" to 0, "way" to seat))
        }
        // applyTypenum 0 seats the asker (uid_) on the first free seat, 1 turns the asker down.
        moderate("/voice/chat/handleMicApply", "roomId") { c, room, _ ->
            val uid = c["uid_"].toIntOrNull() ?: 0
            room.applicants.remove(uid)
            val seat = when {
                c["applyTypenum"] != "0" -> 0
                room.seatOf(uid) != 0 -> room.seatOf(uid)
                else -> room.freeSeats().firstOrNull() ?: return@moderate backend.fail(400, "麦位已满")
            }
            if (seat != 0 && room.seats[seat] != uid) {
                room.seats[seat] = uid
                announce(room, UP_TO_MIC, userInfo(room, uid, seat))
            }
            backend.ok(mapOf("status" to (room.micStatus[uid] ?: 0), "type" to (if (seat == 0) 1 else 0), "way" to seat))
        }
        moderate("/voice/chat/muteMic", "roomId") { c, room, me ->
            val uid = c["tkd"].toIntOrNull() ?: 0
            val seat = if (uid > 0) room.seatOf(uid) else c["isan"].toIntOrNull() ?: 0
            val key = if (uid > 0) uid else -seat
            val status = if (room.micStatus[key] == 2) 0 else 2
            room.micStatus[key] = status
            announce(room, BAN_MIC, me, userInfo(room, uid, seat))
            backend.ok(mapOf("status" to status, "type" to status, "way" to seat))
        }
        val takeDown = { room: Room, me: Map<String, Any>, uid: Int ->
            room.seatOf(uid).takeIf { it != 0 }?.let { seat ->
                room.seats.remove(seat)
                room.removedFromMic.add(uid)
                announce(room, REMOVE_MIC, me, userInfo(room, uid, seat))
                backend.ok(mapOf("status" to (room.micStatus[uid] ?: 0), "type" to 0, "way" to 0))
            } ?: backend.fail(400, "该用户不在麦上")
        }
        moderate("/voice/chat/downMic", "roomNo") { c, room, me -> takeDown(room, me, c["uid"].toIntOrNull() ?: 0) }
        // The user card's 下麦 in a radio room: num_id the room, tonken the user taken down.
        moderate("/voice/chat/getMicStatus", "num_id") { c, room, me -> takeDown(room, me, c["tonken"].toIntOrNull() ?: 0) }
        // The user card's 抱麦: userId is seated on seat index, or the first free seat when index names none.
        moderate("/voice/chat/inviteToMic", "roomId") { c, room, me ->
            val u = user(c["userId"].toIntOrNull() ?: 0) ?: return@moderate backend.fail(400, "用户不存在")
            if (room.seatOf(u.uid) != 0) return@moderate backend.fail(400, "该用户已在麦上")
            val free = room.freeSeats()
            val seat = c["index"].toIntOrNull()?.takeIf { it in free } ?: free.firstOrNull() ?: return@moderate backend.fail(400, "麦位已满")
            room.seats[seat] = u.uid
            room.applicants.remove(u.uid)
            announce(room, INVITE_TO_MIC, me, userInfo(room, u.uid, seat))
            backend.ok(emptyMap<String, Any>())
        }
        moderate("/voice/chat/authMic", "roomId") { c, room, me ->
            val u = user(c["userId"].toIntOrNull() ?: 0) ?: return@moderate backend.fail(400, "用户不存在")
            // auths 1 turns the user's mute over (the card's 禁言 and 解除禁言 both send it); any other value lifts it.
            val mute = c["auths"] == "1" && u.uid !in room.muted
            if (mute) room.muted[u.uid] = Long.MAX_VALUE else room.muted.remove(u.uid)
            announce(room, BAN_USER_WORD, me, userInfo(room, u.uid, room.seatOf(u.uid)),
                u.nickname + if (mute) "被禁言" else "被解除禁言")
            backend.ok(mapOf("status" to (room.micStatus[u.uid] ?: 0), "type" to 0, "way" to room.seatOf(u.uid)))
        }
        moderate("/voice/chat/kickOutRoom", "roomId") { c, room, me ->
            val u = user(c["token"].toIntOrNull() ?: 0)?.takeIf { it.uid != room.hostUid } ?: return@moderate backend.fail(400, "不能踢出该用户")
            val seat = room.seatOf(u.uid)
            room.seats.remove(seat)
            room.online.remove(u.uid)
            room.kicked.add(u.uid)
            announce(room, KICK_OUT, me, userInfo(room, u.uid, seat) + ("msg" to "你已被踢出房间"))
            backend.ok(emptyMap<String, Any>())
        }
        // type: the seat whose user's charm is cleared (0 the host), 9 or none: every seat.
        moderate("/voice/chat/clearCharm", "num_id") { c, room, _ ->
            when (val type = c["type"].toIntOrNull() ?: 9) {
                9 -> room.charmSince = System.currentTimeMillis()
                0 -> room.charmSinceOf[room.hostUid] = System.currentTimeMillis()
                else -> room.seats[type]?.let { room.charmSinceOf[it] = System.currentTimeMillis() }
            }
            backend.ok(emptyMap<String, Any>())
        }
    }

    companion object {
        const val SYSTEM_ACCOUNT = "administrator"
        const val UP_TO_MIC = 69
        const val DOWN_FROM_MIC = 16
        const val LOCK_MIC = 30
        const val BAN_MIC = 8
        const val REMOVE_MIC = 45
        const val INVITE_TO_MIC = 26
        const val BAN_USER_WORD = 10
        const val KICK_OUT = 28
        const val RED_PACKET_MSG = 41
        const val SET_MIC_COUNT_DOWN = 64
    }
}
