package com.calrovel.backend

/**
 * The backend stand-in's endpoints of the app shell: what the main screen asks for when it opens
 * (the signed-in user's extras, gift list, notices, resources) and the home tabs' live rooms
 * (the list, entering a room). A user's live room is opened by /live/avroom (going live); every
 * answer is computed from the request and this state.
 */
class ShellRoutes(private val backend: Backend) {

    /** A user's video live room; on the lists while live. */
    class LiveRoom(val avRoomId: String, val host: Backend.User) {
        var live = false
        var createTime = 0L
        var password = ""
        var tag = ""
        var tagType = 0
        var pkUid = "0"
        var address = ""
        var cover = ""
        val watchers = LinkedHashSet<Int>()
    }

    val liveRooms = ArrayList<LiveRoom>()

    /** Official (system) messages: time, title, contents; newest last. */
    val sysMessages = ArrayList<Triple<String, String, String>>()

    /** Notices shown on the main screen, newest last. */
    val announcements = ArrayList<String>()

    /** The one-off activity popup (url, image, title), or none. */
    var onceMsg: Map<String, String>? = null

    /** The app's own (staff) accounts, exempt from the emulator block. */
    val selfUids = HashSet<Int>()

    /** Voice-room labels of the voice tab (7 女友, 8 男友, 9 情感, 10 唱歌) by room id; 0 (热门) lists every room. */
    val roomLabels = HashMap<Int, Int>()

    /** Feedback sent from the settings page: uid, contact, content. */
    val feedback = ArrayList<Triple<Int, String, String>>()

    /** Noble level per uid; absent is 0. */
    val vipLevels = HashMap<Int, Int>()

    /** The gift catalogue of the gift panel: id to (name, price). */
    val gifts = linkedMapOf(1 to ("玫瑰" to 1), 2 to ("棒棒糖" to 10), 3 to ("跑车" to 1000))

    private fun user(id: String) = backend.users.firstOrNull { it.uid.toString() == id }

    private fun caller(c: Backend.Call) = user(c["uid"]) ?: backend.userOf(c)

    /** The room of the user, made on first use. */
    fun roomOf(u: Backend.User) = liveRooms.firstOrNull { it.host.uid == u.uid }
        ?: LiveRoom((100000 + u.uid).toString(), u).also { liveRooms.add(it) }

    fun liveModel(r: LiveRoom) = mapOf(
        "avRoomId" to r.avRoomId, "rid" to r.avRoomId, "chatRoomId" to r.avRoomId,
        "room_password" to (if (r.password.isEmpty()) "0" else "1"), "cover" to r.cover,
        "watchCount" to r.watchers.size, "createTime" to r.createTime.toString(), "tag" to r.tag,
        "tag_type" to r.tagType, "pk_uid" to r.pkUid, "pk_level" to 0, "topPK" to 0, "anchor_level" to 0,
        "host" to mapOf("uid" to r.host.uid.toString(), "username" to r.host.nickname, "avatar" to r.host.avatar),
        "lbs" to mapOf("address" to r.address)
    )

    /** The live rooms a list position (posi) shows to the user. */
    private fun rooms(posi: String, me: Int): List<LiveRoom> {
        val live = liveRooms.filter { it.live }
        return when (posi) {
            "rm" -> live.sortedByDescending { it.watchers.size }
            "cy" -> live.filter { it.tag.isNotEmpty() }
            "pk" -> live.filter { it.pkUid != "0" && it.pkUid.isNotEmpty() }
            "gz" -> live.filter { backend.outroom.follows.contains(me to it.host.uid) }
            else -> live.sortedByDescending { it.createTime }
        }
    }

    private fun voiceRooms() = backend.room.rooms.values.filter { !it.closed }.sortedByDescending { it.online.size }

    private fun voiceRoom(r: RoomRoutes.Room) = mapOf(
        "chat_room_id" to r.id.toString(), "chat_room_name" to r.name, "chat_room_icon" to r.icon,
        "chat_online_num" to r.online.size.toString(), "is_true" to 1,
        "mic_list" to r.seats.values.mapNotNull { uid -> backend.users.firstOrNull { it.uid == uid }?.avatar }
    )

    private fun liveList(c: Backend.Call): Any {
        val me = caller(c)?.uid ?: 0
        val list = rooms(c["posi"], me)
        val limit = c["limit"].toIntOrNull()?.takeIf { it > 0 } ?: 10
        val page = c["cpi"].toIntOrNull()?.takeIf { it > 0 } ?: 1
        val from = minOf((page - 1) * limit, list.size)
        val to = minOf(from + limit, list.size)
        return Backend.ListReply(200, "ok", list.subList(from, to).map { liveModel(it) }, list.size.toString(),
            if (to < list.size) page + 1 else -1)
    }

    fun register() = backend.apply {
        // Going live: the caller's room, now on the lists
        route("/live/avroom") { c ->
            val u = caller(c) ?: return@route fail(1001, "登录信息已过期")
            val room = roomOf(u)
            if (!room.live) {
                room.live = true
                room.createTime = System.currentTimeMillis() / 1000
            }
            ok(mapOf("avRoomId" to room.avRoomId))
        }
        // Going live needs the identity check passed (BaseRoutes keeps who passed it)
        route("/q100/getAuthInfo") { c ->
            val u = caller(c) ?: return@route fail(1001, "登录信息已过期")
            val passed = u.uid in base.identities
            ok(mapOf("authstatus" to (if (passed) "1" else "0"), "yy_authstatus" to (if (passed) 1 else 0)))
        }

        // The voice tab: open voice rooms, busiest first (the party rooms are the top three), by label; a user's collected rooms
        route("/voice/chat/hot_list") { ok(mapOf("hot_party_list" to voiceRooms().take(3).map { voiceRoom(it) })) }
        route("/voice/chat/label_room_list") { c ->
            val label = c["label"].toIntOrNull() ?: 0
            val list = voiceRooms().filter { label == 0 || roomLabels[it.id] == label }.map { voiceRoom(it) }
            Backend.ListReply(200, "ok", list, list.size.toString(), -1)
        }
        route("/voice/chat/collect_list") { c ->
            val u = caller(c) ?: return@route fail(1001, "登录信息已过期")
            val ids = roomCore.collected.filter { it.first == u.uid }.map { it.second }
            val list = voiceRooms().filter { it.id in ids }.map { voiceRoom(it) }
            Backend.ListReply(200, "ok", list, list.size.toString(), -1)
        }
        route("/live/livelist") { liveList(it) }
        route("/live/livelistforsmall") { liveList(it) }
        route("/live/enterroom") { c ->
            val u = caller(c) ?: return@route fail(1001, "登录信息已过期")
            val room = liveRooms.firstOrNull { it.avRoomId == c["rid"] && it.live } ?: return@route fail(404, "直播已结束")
            if (room.password.isNotEmpty() && room.password != c["secret"]) return@route fail(400, "密码错误，请重新输入")
            val banned = outroom.roomLists[room.host.uid]?.get("blacklist")?.containsKey(u.uid) == true
            if (!banned) room.watchers.add(u.uid)
            ok(mapOf("isBlacklist" to banned, "newLabel" to 0,
                "fans" to mapOf("fans_level" to 0, "fans_Name" to "", "speak_type" to 0)))
        }

        // Settings: a new password confirmed by an SMS code sent to the phone, feedback
        route("/q100/changePasswordBySms") { c ->
            val u = caller(c) ?: return@route fail(1001, "登录信息已过期")
            val sent = sms[c["smsId"]]
            when {
                sent == null || sent.phone != c["cellphone"] || sent.code != c["smsCode"] -> fail(400, "验证码错误")
                c["password"].isEmpty() -> fail(400, "请输入新密码")
                else -> {
                    sms.remove(c["smsId"])
                    u.phone = sent.phone
                    u.password = c["password"]
                    Backend.Reply(200, "密码修改成功", null)
                }
            }
        }
        route("/q100/feedBack") { c ->
            val u = caller(c) ?: return@route fail(1001, "登录信息已过期")
            if (c["content"].isEmpty()) return@route fail(400, "请输入反馈内容")
            feedback.add(Triple(u.uid, c["contact"], c["content"]))
            Backend.Reply(200, "感谢您的反馈", null)
        }

        // What the main screen asks for when it opens
        route("/v1/q190/getAndroidSelfUid") { c ->
            val u = caller(c) ?: return@route fail(1001, "登录信息已过期")
            ok(mapOf("is_self" to (if (u.uid in selfUids) 1 else 0)))
        }
        route("/q100/vip_level") { c ->
            val u = caller(c) ?: return@route fail(1001, "登录信息已过期")
            ok(mapOf("viplevel" to mapOf("vip_level" to (vipLevels[u.uid] ?: 0).toString())))
        }
        route("/q100/announce") { Backend.ListReply(200, "ok", announcements.toList(), announcements.size.toString(), -1) }
        route("/q101/oncemsg") { c ->
            caller(c) ?: return@route fail(1001, "登录信息已过期")
            ok(onceMsg ?: emptyMap<String, String>())
        }
        route("/q100/sysPageInfo") { c ->
            val size = c["pagesize"].toIntOrNull()?.takeIf { it > 0 } ?: 20
            val page = c["page"].toIntOrNull()?.takeIf { it > 0 } ?: 1
            val from = minOf((page - 1) * size, sysMessages.size)
            val to = minOf(from + size, sysMessages.size)
            Backend.ListReply(200, "ok", sysMessages.subList(from, to).map {
                mapOf("time" to it.first, "title" to it.second, "contents" to it.third)
            }, sysMessages.size.toString(), if (to < sysMessages.size) page + 1 else -1)
        }
        route("/app/needRefreshLists") { Backend.ListReply(200, "ok", emptyList(), "0", -1) }
        route("/common/resourcesv2") {
            // no game packs or beauty licence to download: every version is the empty one
            val none = mapOf("version" to 0, "data" to mapOf("url" to ""))
            ok(mapOf("littleBee" to none, "smashEggs" to none, "dogGame" to none, "sanguo" to none,
                "sensearlic" to mapOf("version" to "", "data" to mapOf("androidUrl" to ""))))
        }
        route("/q100/grablist") { c ->
            caller(c) ?: return@route fail(1001, "登录信息已过期")
            val coinGrabs = gifts.map { (id, g) ->
                mapOf("id" to id, "cid" to id, "name" to g.first, "price" to g.second, "img" to "", "svga" to "",
                    "is_luck" to 0, "multi_click" to 0, "comment" to "")
            }
            mapOf("code" to 200, "message" to "ok", "data" to mapOf(
                "coinGrabs" to coinGrabs, "multiLick" to emptyList<Any>(), "specialmultiLick" to emptyList<Any>(),
                "luckyGrabsPrivileges" to emptyList<Any>(), "lucklist" to emptyList<Any>(), "pklist" to emptyList<Any>(),
                "luxuriouslist" to emptyList<Any>(), "speciallist" to emptyList<Any>(), "memberlist" to emptyList<Any>()))
        }
    }
}
