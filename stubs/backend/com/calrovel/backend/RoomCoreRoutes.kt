package com.calrovel.backend

/**
 * The backend stand-in's voice-room core endpoints beside RoomRoutes: collecting (following) a
 * room, the room's online user list, the own mic switch, closing or clearing the public chat, reports,
 * closing or finishing a room (with its summary), following from the user card and the hat
 * switch, the order switch. Answers come from the rooms RoomRoutes keeps.
 */
class RoomCoreRoutes(private val backend: Backend) {

    /** (uid, room id) pairs: the rooms each user has collected. */
    val collected = LinkedHashSet<Pair<Int, Int>>()

    /** Users whose order switch (接单) is on; each may take ORDERS_A_DAY orders a day. */
    val takingOrders = HashSet<Int>()

    /** (reporter, reported user, reason) */
    val reports = ArrayList<Triple<Int, String, String>>()

    /** (reporter, reported room, reason) */
    val roomReports = ArrayList<Triple<Int, Int, String>>()

    /** A room's summary: minutes open, visitors now, gifts given in it and their diamonds. */
    private fun finishInfo(room: RoomRoutes.Room): Map<String, Any> {
        val gifts = backend.dialogs.gifts.filter { it.roomId == room.id.toString() }
        return mapOf("time" to "${(System.currentTimeMillis() - room.openedAt) / 60000}分钟", "send_num" to room.online.size.toString(),
            "gift_num" to gifts.size.toString(), "gift_price" to gifts.sumOf { it.amount }.toString(), "icon" to room.icon)
    }

    private fun openRoom(id: String) = backend.room.room(id)?.takeIf { !it.closed }

    fun register() = backend.apply {
        // shareuid: the room. Each call toggles; type 0 = now collected (is_send 1: tell the room).
        route("/voice/chat/follow") { c ->
            val me = userOf(c) ?: return@route fail(1001, "登录信息已过期")
            val room = openRoom(c["shareuid"])
                ?: return@route fail(1008, "房间已关闭")
            val key = me.uid to room.id
            if (collected.remove(key)) ok(mapOf("type" to 1, "is_send" to 0))
            else {
                collected.add(key)
                ok(mapOf("type" to 0, "is_send" to 1))
            }
        }
        // time: the room; the users now in it, the host first.
        route("/voice/chat/getRoomUserList") { c ->
            val room = openRoom(c["time"])
                ?: return@route fail(1008, "房间已关闭")
            val list = room.online.sortedBy { if (it == room.hostUid) 0 else 1 }.map { uid ->
                val u = users.firstOrNull { it.uid == uid }
                mapOf(
                    "uid" to uid, "user_id" to uid, "nickname" to (u?.nickname ?: ""), "avatar" to (u?.avatar ?: ""),
                    "sex" to (u?.sex?.toIntOrNull() ?: 0), "good_number" to uid.toString(), "vip_level" to "0",
                    "type" to room.seatOf(uid), "user_role" to (if (uid == room.hostUid) 2 else 0)
                )
            }
            Backend.ListReply(200, "ok", list, list.size.toString(), -1)
        }

        // The caller's own mic: micState 1 closed, 0 open.
        route("/voice/chat/setMicState") { c ->
            val me = userOf(c) ?: return@route fail(1001, "登录信息已过期")
            val room = openRoom(c["roomId"]) ?: return@route fail(1008, "房间已关闭")
            if (room.seatOf(me.uid) == 0) return@route fail(400, "您不在麦上")
            room.micStatus[me.uid] = if (c["micState"] == "1") 1 else 0
            ok(emptyMap<String, Any>())
        }
        // Public chat: type 1 closed, else open; the host and managers only.
        route("/voice/chat/updateChatStatus") { c ->
            val me = userOf(c) ?: return@route fail(1001, "登录信息已过期")
            val room = openRoom(c["roomId"]) ?: return@route fail(1008, "房间已关闭")
            if (!backend.room.canManage(room, me.uid)) return@route fail(400, "您没有该权限哦")
            room.chatClosed = c["type"] == "1"
            ok(emptyMap<String, Any>())
        }
        // The room's order switch: couponId 1 takes orders, 0 stops; num the orders still open today.
        route("/voice/chat/getDiversionSwitch") { c ->
            val me = userOf(c) ?: return@route fail(1001, "登录信息已过期")
            if (c["couponId"] == "1") takingOrders.add(me.uid) else takingOrders.remove(me.uid)
            ok(mapOf("num" to ORDERS_A_DAY))
        }
        // Clearing the public chat (the clear-chat message itself goes through IM): the host and managers only.
        route("/voice/chat/checkRoomState") { c ->
            val me = userOf(c) ?: return@route fail(1001, "登录信息已过期")
            val room = openRoom(c["roomId"]) ?: return@route fail(1008, "房间已关闭")
            if (!backend.room.canManage(room, me.uid)) return@route fail(400, "您没有该权限哦") else ok(emptyMap<String, Any>())
        }
        // tonken: the user reported (reportObject 0: the room reported), token: the reason.
        route("/voice/chat/reportUser") { c ->
            val me = userOf(c) ?: return@route fail(1001, "登录信息已过期")
            if (c["reportObject"] == "0") {
                val room = openRoom(c["tonken"]) ?: return@route fail(1008, "房间已关闭")
                roomReports.add(Triple(me.uid, room.id, c["token"]))
                return@route ok(emptyMap<String, Any>())
            }
            if (users.none { it.uid.toString() == c["tonken"] }) return@route fail(400, "用户不存在")
            reports.add(Triple(me.uid, c["tonken"], c["token"]))
            ok(emptyMap<String, Any>())
        }
        route("/voice/chat/closeRoom") { c ->
            val me = userOf(c) ?: return@route fail(1001, "登录信息已过期")
            val room = openRoom(c["roomId"]) ?: return@route fail(1008, "房间已关闭")
            if (!backend.room.canManage(room, me.uid)) return@route fail(400, "您没有该权限哦")
            room.closed = true
            ok(emptyMap<String, Any>())
        }
        // Leaving a radio room: a visitor leaves; the host ends the broadcast (the room closes).
        route("/voice/chat/finishLive") { c ->
            val me = userOf(c) ?: return@route fail(1001, "登录信息已过期")
            val room = openRoom(c["roomId"]) ?: return@route fail(1008, "房间已关闭")
            val info = finishInfo(room)
            room.online.remove(me.uid)
            room.seatOf(me.uid).takeIf { it != 0 }?.let { room.seats.remove(it) }
            if (me.uid == room.hostUid) room.closed = true
            ok(info)
        }
        route("/voice/chat/getLiveFinishInfo") { c ->
            c["roomId"].toIntOrNull()?.let { room.rooms[it] }?.let { ok(finishInfo(it)) } ?: fail(400, "房间不存在")
        }
        // Following from the user card: num_id the follower, s "follow" or "cancel", time the user.
        route("/voice/chat/sendPkEvent") { c ->
            val me = userOf(c)?.takeIf { it.uid.toString() == c["num_id"] } ?: return@route fail(1001, "登录信息已过期")
            val other = users.firstOrNull { it.uid.toString() == c["time"] } ?: return@route fail(400, "用户不存在")
            outroom.follow(me.uid, other.uid, c["s"] != "cancel")
            ok(mapOf("is_follow" to (if (outroom.follows.contains(me.uid to other.uid)) 1 else 0)))
        }
        // The hat switch: liv the caller, mdian 1 on / 0 off, category the room; the host and managers only.
        route("/voice/chat/sendRoomEvent") { c ->
            val me = userOf(c)?.takeIf { it.uid.toString() == c["liv"] } ?: return@route fail(1001, "登录信息已过期")
            val room = openRoom(c["category"]) ?: return@route fail(1008, "房间已关闭")
            if (!backend.room.canManage(room, me.uid)) return@route fail(400, "您没有该权限哦")
            room.charmType = if (c["mdian"] == "1") 1 else 0
            // the room hears of it and loads its info again
            backend.room.announce(room, 25, mapOf("uid" to me.uid, "nickname" to me.nickname)) // MsgType.HAT_SWITCH
            ok(mapOf("charm_type" to room.charmType))
        }
        // A radio room's place in this hour's charm ranking of anchors, and the gap to the one above.
        route("/voice/chat/getRadioHourInfo") { c ->
            val room = openRoom(c["roomId"]) ?: return@route fail(1008, "房间已关闭")
            val hour = System.currentTimeMillis() / 3600000 * 3600000
            val rows = dialogs.gifts.filter { it.time >= hour }.groupBy { it.to }.mapValues { e -> e.value.sumOf { it.amount } }
                .toList().sortedByDescending { it.second }
            val place = rows.indexOfFirst { it.first == room.hostUid }
            if (place < 0) ok(mapOf("pink" to "小时榜未上榜", "distance" to ""))
            else ok(mapOf("pink" to "小时榜第${place + 1}名", "distance" to if (place == 0) "" else "距上一名${rows[place - 1].second - rows[place].second}"))
        }
        // After a while in a room: a visitor who has not collected it is asked to.
        route("/voice/chat/getAppearInfo") { c ->
            val me = userOf(c) ?: return@route fail(1001, "登录信息已过期")
            val room = openRoom(c["roomId"]) ?: return@route fail(1008, "房间已关闭")
            val ask = me.uid != room.hostUid && (me.uid to room.id) !in collected
            ok(mapOf("isShow_toast" to ask, "text" to if (ask) "喜欢就收藏房间吧" else ""))
        }
    }

    companion object {
        const val ORDERS_A_DAY = 3
    }
}
