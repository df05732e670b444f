package com.calrovel.backend

/**
 * The backend stand-in's voice-room core endpoints beside RoomRoutes: collecting (following) a
 * room and the room's online user list. Answers come from the rooms RoomRoutes keeps.
 */
class RoomCoreRoutes(private val backend: Backend) {

    /** (uid, room id) pairs: the rooms each user has collected. */
    val collected = LinkedHashSet<Pair<Int, Int>>()

    private fun openRoom(id: String) = id.toIntOrNull()?.let { backend.room.rooms[it] }?.takeIf { !it.closed }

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
    }
}
