package com.calrovel.backend

/**
 * The backend stand-in's endpoints of the app shell: what the main screen asks for when it opens
 * (the signed-in user's extras, gift list, notices, resources) and the home tabs' live rooms
 * (the list, entering a room), the update check and the files the app downloads, invite codes and
 * invitations, the game boards. A user's live room is opened by /live/avroom (going live); every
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

    /** Whether uid holds a noble (the user info's noble_status). */
    fun isNoble(uid: Int) = (vipLevels[uid] ?: 0) > 0

    /** The gift catalogue of the gift panel: id to (name, price). */
    val gifts = linkedMapOf(1 to ("玫瑰" to 1), 2 to ("棒棒糖" to 10), 3 to ("跑车" to 1000))

    /** The newest app version offered (name "0": none), its code, what changed, whether it is required, and its package. */
    class AppVersion(val name: String, val code: Int, val notes: String, val required: Boolean, val apk: ByteArray)

    var latest = AppVersion("0", 0, "", false, ByteArray(0))

    /** Resource packs by key (littleBee, smashEggs, dogGame, sanguo, blindBox; sensearlic the beauty licence): version and file. */
    val resources = HashMap<String, Pair<String, ByteArray>>()

    /** Invite codes to the uid that gave them out; who entered whose code (uid to inviter). */
    val inviteCodes = HashMap<String, Int>()
    val invitedBy = HashMap<Int, Int>()

    /** Voice invitations reported by the app: user uid, anchor uid, type (1 user to anchor, 2 and 4 chat taken up, 3 anchor to user). */
    val inviteReports = ArrayList<Triple<Int, Int, Int>>()

    /** Game boards: single-dog plays by uid; bee-game lines (uid, board 1 today 2 yesterday 3 record, pollen, wins in a row). */
    val dogScores = HashMap<Int, Int>()
    val beeScores = ArrayList<BeeScore>()

    class BeeScore(val uid: Int, val board: Int, val pollen: Long, val winNum: Int)

    /** The raider draw: this round's players (uid), and the last round's winners with their prop. */
    val raiderPlayers = ArrayList<Int>()
    val raiderWinners = ArrayList<Pair<Int, String>>()

    private fun user(id: String) = backend.users.firstOrNull { it.uid.toString() == id }

    /** The user's own open voice room. */
    fun voiceRoomOf(uid: Int) = backend.room.rooms.values.firstOrNull { it.hostUid == uid && !it.closed }

    private fun page(c: Backend.Call, key: String) = c[key].toIntOrNull()?.takeIf { it > 0 } ?: 1

    private fun face(uid: Int) = user(uid.toString()).let { mapOf("uid" to uid.toString(), "nickname" to it?.nickname, "avatar" to (it?.avatar ?: "")) }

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
        // A locked room from the lists: its password checked before entering
        route("/live/checkpwdroom") { c ->
            caller(c) ?: return@route fail(1001, "登录信息已过期")
            val room = liveRooms.firstOrNull { it.avRoomId == c["rid"] && it.live } ?: return@route fail(404, "直播已结束")
            if (room.password.isEmpty() || room.password == c["password"]) ok(emptyMap<String, Any>()) else fail(400, "密码错误，请重新输入")
        }
        // The follow tab's header: live rooms of the anchors whose invitation reached the user
        route("/live/inviteList") { c ->
            val me = caller(c)?.uid ?: return@route fail(1001, "登录信息已过期")
            val anchors = inviteReports.filter { it.first == me && it.third == 3 }.map { it.second }.toSet()
            val list = liveRooms.filter { it.live && it.host.uid in anchors }.map { liveModel(it) }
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
        route("/voice/chat/receiveUser") { c ->
            val uid = user(c["uid"]) ?: return@route fail(400, "用户不存在")
            val auid = user(c["auid"]) ?: return@route fail(400, "用户不存在")
            inviteReports.add(Triple(uid.uid, auid.uid, c["type"].toIntOrNull() ?: 0))
            ok(emptyMap<String, Any>())
        }
        // A new user's invite code: leads to the inviter's voice room (room_id "0": none)
        route("/voice/chat/fill_invite_code") { c ->
            val u = caller(c) ?: return@route fail(1001, "登录信息已过期")
            val inviter = inviteCodes[c["invite_code"].trim()]
            when {
                inviter == null || inviter == u.uid -> Backend.Reply(400, "邀请码无效", mapOf("room_id" to "0"))
                u.uid in invitedBy -> Backend.Reply(400, "已填写过邀请码", mapOf("room_id" to "0"))
                else -> {
                    invitedBy[u.uid] = inviter
                    ok(mapOf("room_id" to (voiceRoomOf(inviter)?.id?.toString() ?: "0")))
                }
            }
        }
        // Update check: the start screen's (version name) and the settings' (version code)
        route("/live/version") { c ->
            ok(mapOf("version" to latest.name, "destxt" to latest.notes, "url" to "http://${c.host}/files?name=app-${latest.name}.apk"))
        }
        route("/voice/config/version") { c ->
            ok(mapOf("code" to latest.code, "status" to (if (latest.required) 1 else 0), "content" to latest.notes,
                "download_url" to "http://${c.host}/files?name=app-${latest.name}.apk"))
        }
        // The files the app downloads: the offered version's package and the resource packs
        route("/files") { c ->
            val name = c["name"]
            if (name == "app-${latest.name}.apk" && latest.apk.isNotEmpty()) return@route latest.apk
            resources.entries.firstOrNull { "${it.key}-${it.value.first}" == name }?.value?.second ?: Unit
        }
        // Game boards
        route("/v1/q1180/dogGameList") { c ->
            val ranked = dogScores.entries.sortedByDescending { it.value }.map { it.key }
            val line = { uid: Int -> face(uid) + mapOf("score" to (dogScores[uid] ?: 0).toString(), "rank" to (ranked.indexOf(uid) + 1).toString()) }
            ok(mapOf("list" to ranked.drop((page(c, "cpi") - 1) * 20).take(20).map(line), "info" to line(c["uid"].toIntOrNull() ?: 0)))
        }
        route("/beegame/rank") { c ->
            val board = beeScores.filter { it.board == c["type"].toIntOrNull() }.sortedWith(compareBy({ -it.winNum }, { -it.pollen }))
            val me = backend.userOf(c)?.uid
            val mine = board.indexOfFirst { it.uid == me }
            ok(mapOf("rank" to board.map { face(it.uid) + mapOf("pollen" to it.pollen.toString(), "win_num" to it.winNum) },
                "info" to mapOf("rank_num" to (if (mine < 0) "未上榜" else (mine + 1).toString()), "win_num" to (board.getOrNull(mine)?.winNum ?: 0))))
        }
        // The raider draw: while a round runs, its players; else the last round's winners and their props
        route("/live/lostRaidersPage") { c ->
            val size = c["number2"].toIntOrNull()?.takeIf { it > 0 } ?: 20
            val running = raiderPlayers.isNotEmpty()
            val lines = if (running) raiderPlayers.map { face(it) } else raiderWinners.map { face(it.first) + mapOf("prop" to it.second) }
            ok(mapOf("is_start" to (if (running) 1 else 0), "progress" to minOf(raiderPlayers.size, 10),
                "list" to lines.drop((page(c, "number3") - 1) * size).take(size)))
        }
        route("/app/needRefreshLists") { Backend.ListReply(200, "ok", emptyList(), "0", -1) }
        route("/common/resourcesv2") { c ->
            // each pack's version and where it is downloaded; a pack the server lacks is version 0 (the licence "")
            val url = { key: String -> resources[key]?.let { "http://${c.host}/files?name=$key-${it.first}" } ?: "" }
            val packs = listOf("littleBee", "smashEggs", "dogGame", "sanguo").associateWith {
                mapOf("version" to (resources[it]?.first?.toInt() ?: 0), "data" to mapOf("url" to url(it)))
            }
            ok(packs + ("sensearlic" to mapOf("version" to (resources["sensearlic"]?.first ?: ""), "data" to mapOf("androidUrl" to url("sensearlic")))))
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
