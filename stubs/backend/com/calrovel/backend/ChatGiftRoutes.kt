package com.calrovel.backend

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.tencent.imsdk.v2.V2TIMManager

/**
 * The backend stand-in's endpoints of private chat, friend broadcasts, making friends, emoji, gifts, diamonds
 * and guards. State lives here; every answer is computed from the request and that state. Diamonds are only
 * spent here: nothing recharges them, so a test sets a balance itself (diamonds[uid]). What the real server
 * pushes to IM groups (making-friends messages to the big group) goes through the IM stand-in as user "admin".
 */
class ChatGiftRoutes(private val backend: Backend) {

    class Broadcast(val uid: Int, val content: String, val roomId: String)
    class MakeFriendMsg(val uid: Int, val content: String, val type: String, val time: Long, val roomId: String = "")
    class GiftBroadcast(val roomId: String, val from: Int, val to: Int, val giftId: Int, val num: Int)
    class Guard(val uid: Int, var expire: Long, var intimacy: Long)

    /** Diamond balance per uid. */
    val diamonds = HashMap<Int, Long>()

    /** (who, whom) blacklist pairs of the private chat. */
    val blacklist = LinkedHashSet<Pair<Int, Int>>()

    /** Operations asked on users from the chat menu: (inviteId, status, mode). */
    val operations = ArrayList<Triple<Int, Int, String>>()

    /** System messages per uid, oldest first: (title, note). */
    val systemMessages = HashMap<Int, ArrayList<Pair<String, String>>>()

    val broadcasts = ArrayList<Broadcast>()
    /** The gifts given in rooms, oldest first (the broadcast list's type 2). */
    val giftBroadcasts = ArrayList<GiftBroadcast>()

    /** Fan groups: anchor uid to its members' uids. A group's IM group is "fans_<anchor uid>". */
    val fanGroups = HashMap<Int, LinkedHashSet<Int>>()
    val makeFriendMsgs = ArrayList<MakeFriendMsg>()

    /** Guards per room id. */
    val guards = HashMap<String, ArrayList<Guard>>()

    /** Room id to its owner's uid, for rooms not kept by RoomRoutes (else its host, else the user of that id). */
    val roomOwners = HashMap<String, Int>()

    /** Each guard category's monthly price (index = the type the app sends). */
    val guardPrices = listOf(300L, 900L, 3000L)

    val headlineCost = 10L

    /** Bag gifts per uid: gift id to count. */
    val bags = HashMap<Int, LinkedHashMap<Int, Int>>()

    /** The chests (id to name, price), lucky gifts and noble gifts; the ordinary gifts are ShellRoutes.gifts. */
    val chests = linkedMapOf(101 to ("幸运宝箱" to 20))
    val luckyGifts = linkedMapOf(201 to ("幸运星" to 2))
    val nobleGifts = linkedMapOf(301 to ("皇冠" to 50))

    /** The emoji catalogue: groups, each a list of pages of (id, text). */
    val emojiGroups = listOf(1 to listOf(listOf(1 to "骰子", 2 to "微笑", 3 to "大哭")))

    /** The IM group the making-friends messages go to (the host config's voice big group). */
    var bigGroupId = "voice_big_group"

    /** The IM prefix of the host config (zsimPrefix). */
    val imPrefix = "zs_"

    private val gson = Gson()
    private var serial = 0L

    private fun user(id: String) = backend.users.firstOrNull { it.uid.toString() == id }

    /** The caller: by its "uid" field, else by its token. */
    private fun caller(c: Backend.Call) = user(c["uid"]) ?: backend.userOf(c)

    private fun balance(uid: Int) = diamonds[uid] ?: 0L

    private fun gift(id: Int): Pair<String, Int>? =
        backend.shell.gifts[id] ?: chests[id] ?: luckyGifts[id] ?: nobleGifts[id]

    private fun giftItem(id: Int, name: String, price: Int, kind: Int = 0) =
        mapOf("id" to id, "name" to name, "img" to "", "price" to price, "number" to 1, "kind" to kind)

    /** Takes cost from uid's diamonds, or says why not (1004: too few). */
    private fun spend(uid: Int, cost: Long): Backend.Reply? {
        if (balance(uid) < cost) return backend.fail(1004, "余额不足")
        diamonds[uid] = balance(uid) - cost
        return null
    }

    /** The charm uid got in the room (the gifts given to it there since the room's charms were cleared). */
    private fun charm(roomId: String, uid: Int): String {
        val room = backend.room.rooms[roomId.toIntOrNull() ?: 0]
        val since = maxOf(room?.charmSince ?: 0L, room?.charmSinceOf?.get(uid) ?: 0L)
        return backend.dialogs.gifts.filter { it.roomId == roomId && it.to == uid && it.time >= since }.sumOf { it.amount }.toString()
    }

    /** mike: each taken seat ("1".."8") of the room and its user's charm; own_mike: each receiver's charm. */
    private fun diamondsReply(uid: Int, receivers: Collection<Int> = emptyList(), mutil: Int = 0, roomId: String = "") = mapOf(
        "mike" to (backend.room.rooms[roomId.toIntOrNull() ?: 0]?.seats ?: emptyMap<Int, Int>()).entries
            .associate { (seat, who) -> seat.toString() to charm(roomId, who) },
        "own_mike" to receivers.associate { it.toString() to charm(roomId, it) },
        "serial_number" to (++serial).toString(),
        "mutil" to mutil.toString(),
        "balance" to balance(uid).toString()
    )

    private fun roomOwner(roomId: String): Backend.User? =
        user((roomOwners[roomId] ?: backend.room.rooms[roomId.toIntOrNull() ?: 0]?.hostUid ?: roomId).toString())

    private fun now() = System.currentTimeMillis() / 1000

    /** The id of the open voice room uid is in, or "". */
    private fun roomIn(uid: Int) =
        backend.room.rooms.values.firstOrNull { !it.closed && uid in it.online }?.id?.toString() ?: ""

    /** Sends json to the IM group as the server would (through the IM stand-in, on the main thread). */
    private fun imPush(groupId: String, json: String) {
        Handler(Looper.getMainLooper()).post {
            V2TIMManager.getInstance().runAs("admin") {
                V2TIMManager.getInstance().joinGroup(groupId, "", null)
                V2TIMManager.getMessageManager().sendMessage(
                    V2TIMManager.getMessageManager().createTextMessage(json), null, groupId, 0, false, null, null
                )
            }
        }
    }

    private fun makeFriendJson(m: MakeFriendMsg): Map<String, Any?> {
        val u = user(m.uid.toString())
        return mapOf(
            "face" to u?.avatar, "nickname" to u?.nickname, "content" to m.content,
            "wealth_level" to 0, "gender" to (u?.sex?.toIntOrNull() ?: 0), "room_id" to m.roomId
        )
    }

    private fun guardRow(g: Guard) = user(g.uid.toString()).let {
        mapOf("user_id" to g.uid.toString(), "nickname" to (it?.nickname ?: ""), "face" to (it?.avatar ?: ""),
            "intimacy" to g.intimacy, "grade" to 1)
    }

    fun register() = backend.apply {
        // Private chat
        route("/voice/user/isBlack") { c ->
            val me = caller(c) ?: return@route fail(1001, "登录信息已过期")
            ok(mapOf("black" to (if (blacklist.contains(c["id"].toIntOrNull() to me.uid)) 1 else 0)))
        }
        route("/voice/user/conversationUser") { c ->
            val u = user(c["userId"]) ?: return@route fail(400, "用户不存在")
            ok(mapOf("user_id" to u.uid.toString(), "identifier" to u.uid.toString(), "nickname" to u.nickname,
                "face" to u.avatar, "gender" to (u.sex.toIntOrNull() ?: 0), "isRobot" to 0,
                "relation" to (if (backend.outroom.follows.contains((caller(c)?.uid ?: 0) to u.uid)) 1 else 0)))
        }
        route("/voice/user/fansGroupInfo") { c ->
            val anchor = user(c["auid"].substringAfterLast("_")) ?: return@route fail(400, "粉丝团不存在")
            ok(mapOf("fans_name" to "${anchor.nickname}的粉丝团", "fans_level" to 1))
        }
        route("/voice/user/systemMessages") { c ->
            val me = caller(c) ?: return@route fail(1001, "登录信息已过期")
            val page = c["page"].toIntOrNull() ?: 1
            val all = (systemMessages[me.uid] ?: arrayListOf()).reversed()
            val rows = all.drop((page - 1) * 10).take(10).map { (title, note) ->
                mapOf("title" to title, "note" to note, "number" to 0, "date" to "", "status" to 0, "url" to "")
            }
            ok(mapOf("list" to rows))
        }
        route("/voice/common/setChatBlackList") { c ->
            val me = user(c["uid"]) ?: return@route fail(1001, "登录信息已过期")
            val other = c["dellUid"].toIntOrNull() ?: return@route fail(400, "用户不存在")
            when (c["command"]) {
                "add" -> blacklist.add(me.uid to other)
                "cancel" -> blacklist.remove(me.uid to other)
                else -> return@route fail(400, "未知操作")
            }
            ok(emptyMap<String, Any>())
        }
        route("/voice/common/isPrivateMsg") { c ->
            val me = user(c["uid"]) ?: return@route fail(1001, "登录信息已过期")
            val other = c["dellUid"].toIntOrNull() ?: 0
            val mine = blacklist.contains(me.uid to other)
            val theirs = blacklist.contains(other to me.uid)
            // Anchors (users with a voice room) may operate on the users who chat with them.
            val anchor = backend.room.rooms.values.any { it.hostUid == me.uid }
            ok(mapOf("status" to (if (mine || theirs) 1 else 0), "ext_operate" to (if (anchor) 1 else 0), "desctxt" to "", "origin" to "",
                "msg" to when {
                    mine -> "你已将对方拉黑"
                    theirs -> "你已被对方拉入黑名单，无法进行私聊"
                    else -> ""
                }))
        }
        // Blacklisting from the stranger list: no private chat, and not into the user's room.
        route("/voice/user/addBlack") { c ->
            val me = caller(c) ?: return@route fail(1001, "登录信息已过期")
            val other = user(c["userId"].substringAfterLast("_")) ?: return@route fail(400, "用户不存在")
            blacklist.add(me.uid to other.uid)
            backend.outroom.roomLists.getOrPut(me.uid) { HashMap() }.getOrPut("blacklist") { LinkedHashMap() }[other.uid] = now()
            ok(emptyMap<String, Any>())
        }
        route("/voice/common/updateInviteDetail") { c ->
            caller(c) ?: return@route fail(1001, "登录信息已过期")
            operations.add(Triple(c["inviteId"].toIntOrNull() ?: 0, c["status"].toIntOrNull() ?: 0, c["mode"]))
            Backend.Reply(200, if (c["status"] == "3") "提交成功" else "操作成功", null)
        }

        // Friend broadcasts
        route("/voice/chat/getBroadcastList") { c ->
            val page = c["time"].toIntOrNull() ?: 1
            val all = broadcasts.reversed()
            val rows = all.drop((page - 1) * 10).take(10).map { b ->
                val u = user(b.uid.toString())
                mapOf("room_id" to b.roomId, "uavatar" to u?.avatar, "unickname" to u?.nickname, "content" to b.content)
            }
            Backend.ListReply(200, "ok", rows, all.size.toString(), if (page * 10 < all.size) page + 1 else -1)
        }
        route("/voice/chat/sendBroadcast") { c ->
            val me = caller(c) ?: return@route fail(1001, "登录信息已过期")
            if (c["content"].isBlank()) return@route fail(400, "内容不能为空")
            broadcasts.add(Broadcast(me.uid, c["content"], roomIn(me.uid)))
            ok(emptyMap<String, Any>())
        }
        // Type 2: the gifts given in rooms, newest first; else the friend broadcasts.
        route("/voice/chat/broadcast_list") { c ->
            val page = c["page"].toIntOrNull() ?: 1
            val all: List<Map<String, Any?>> = if (c["type"] == "2") giftBroadcasts.reversed().map { g ->
                val from = user(g.from.toString())
                val to = user(g.to.toString())
                mapOf("room_id" to g.roomId, "uavatar" to from?.avatar, "unickname" to from?.nickname, "ravatar" to to?.avatar,
                    "rnickname" to to?.nickname, "grab_img" to "", "grab_num" to g.num, "content" to gift(g.giftId)?.first)
            } else broadcasts.reversed().map { b ->
                val u = user(b.uid.toString())
                mapOf("room_id" to b.roomId, "uavatar" to u?.avatar, "unickname" to u?.nickname, "content" to b.content)
            }
            Backend.ListReply(200, "ok", all.drop((page - 1) * 10).take(10), all.size.toString(), if (page * 10 < all.size) page + 1 else -1)
        }

        // Making friends
        route("/voice/chat/getMakeFriendList") { _ -> ok(makeFriendMsgs.map { makeFriendJson(it) }) }
        route("/voice/chat/sendMakeFriend") { c ->
            val me = caller(c) ?: return@route fail(1001, "登录信息已过期")
            if (c["content"].isBlank()) return@route fail(400, "交友内容不能为空哦~")
            if (c["type"] == "1") spend(me.uid, headlineCost)?.let { return@route it }
            val msg = MakeFriendMsg(me.uid, c["content"], c["type"], now(), roomIn(me.uid))
            makeFriendMsgs.add(msg)
            imPush(bigGroupId, gson.toJson(mapOf(
                "userAction" to 21, // MsgType.FULL_SERVICE_MSG
                "msg" to mapOf(
                    "type" to msg.type, "intervalTime" to (if (msg.type == "1") 60 else 10), "time" to msg.time,
                    "roomId" to msg.roomId, "content" to msg.content, "chatId" to bigGroupId,
                    "fromUserInfo" to mapOf("uid" to me.uid, "nickname" to me.nickname, "avatar" to me.avatar,
                        "gender" to (me.sex.toIntOrNull() ?: 0), "wealth_level" to mapOf("grade" to 0))
                )
            )))
            ok(emptyMap<String, Any>())
        }

        // Fan groups: joining one (the server adds the member to its IM group), and the groups the user is in.
        route("/fans/isCanInFansGroup") { c ->
            val me = caller(c) ?: return@route fail(1001, "登录信息已过期")
            val anchor = user(c["auid"]) ?: return@route fail(400, "粉丝团不存在")
            if (anchor.uid == me.uid) return@route fail(400, "不能加入自己的粉丝团")
            fanGroups.getOrPut(anchor.uid) { LinkedHashSet() }.add(me.uid)
            Handler(Looper.getMainLooper()).post {
                V2TIMManager.getInstance().runAs(imPrefix + me.uid) {
                    V2TIMManager.getInstance().joinGroup(imPrefix + "fans_${anchor.uid}", "", null)
                }
            }
            ok(mapOf("fans_name" to "${anchor.nickname}的粉丝团", "fans_level" to 1))
        }
        route("/fans/homeFansGroupPage") { c ->
            val me = caller(c) ?: return@route fail(1001, "登录信息已过期")
            ok(mapOf("list" to fanGroups.filter { me.uid in it.value }.keys.mapNotNull { user(it.toString()) }.map { a ->
                mapOf("auid" to a.uid.toString(), "nickname" to a.nickname, "avatar" to a.avatar, "group_id" to "fans_${a.uid}",
                    "fans_name" to "${a.nickname}的粉丝团", "fans_level" to 1, "banned" to 0)
            }))
        }

        // Agreements by type; 2 is the making-friends rules.
        route("/voice/config/agreement") { c ->
            if (c["type"] != "2") return@route fail(400, "协议不存在")
            ok("交友规则：免费消息每10秒可发一条；头条消息每条${headlineCost}钻石，60秒内可发一条。")
        }

        // Emoji
        route("/voice/config/emojiList") { _ -> ok(emojiGroups.map { emojiGroup(it) }) }
        route("/voice/config/personalEmojiList") { _ -> ok(mapOf("emoji_list" to emojiGroups.map { emojiGroup(it) })) }

        // Gifts and diamonds
        route("/voice/income/diamonds") { c ->
            val me = caller(c) ?: return@route fail(1001, "登录信息已过期")
            ok(diamondsReply(me.uid))
        }
        route("/voice/income/giftMaiInfo") { c ->
            val owner = roomOwner(c["roomId"])
            ok(mapOf("list" to listOfNotNull(owner?.let { mapOf("uid" to it.uid, "user_id" to it.uid, "nickname" to it.nickname, "avatar" to it.avatar) })))
        }
        route("/voice/gift/otherGiftList") { _ ->
            ok(mapOf(
                "yyList" to backend.shell.gifts.map { (id, g) -> giftItem(id, g.first, g.second) },
                "yyTreasureList" to chests.map { (id, g) -> giftItem(id, g.first, g.second) },
                "yyLucky" to luckyGifts.map { (id, g) -> giftItem(id, g.first, g.second, 1) }
            ))
        }
        route("/voice/gift/nobleGiftList") { _ -> ok(nobleGifts.map { (id, g) -> giftItem(id, g.first, g.second) }) }
        route("/voice/gift/guardGiftList") { _ -> ok(backend.shell.gifts.map { (id, g) -> giftItem(id, g.first, g.second) }) }
        route("/voice/gift/myPackGiftList") { c ->
            val me = caller(c) ?: return@route fail(1001, "登录信息已过期")
            ok(mapOf("list" to (bags[me.uid] ?: linkedMapOf()).mapNotNull { (id, n) ->
                gift(id)?.let { giftItem(id, it.first, it.second) + ("number" to n) }
            }))
        }
        route("/voice/gift/sendC2CGift") { c ->
            val me = caller(c) ?: return@route fail(1001, "登录信息已过期")
            val g = gift(c["giftId"].toIntOrNull() ?: 0) ?: return@route fail(400, "礼物不存在")
            val to = user(c["toUid"].substringAfterLast("_")) ?: return@route fail(400, "用户不存在")
            spend(me.uid, g.second.toLong())?.let { return@route it }
            outroom.addGift(me.uid, to.uid, g.first, 1, g.second.toLong())
            ok(diamondsReply(me.uid))
        }
        for (path in listOf("/voice/gift/sendGift", "/voice/gift/sendNobleGift", "/voice/gift/sendNobleGiftToUser",
            "/voice/gift/sendGuardGift")) {
            route(path) { c ->
                val me = caller(c) ?: return@route fail(1001, "登录信息已过期")
                val g = gift(c["giftId"].toIntOrNull() ?: 0) ?: return@route fail(400, "礼物不存在")
                val num = c["num"].toIntOrNull()?.takeIf { it > 0 } ?: return@route fail(400, "数量不对")
                val receivers = receiversOf(c)
                if (receivers.isEmpty()) return@route fail(400, "请选择收礼人")
                spend(me.uid, g.second.toLong() * num * receivers.size)?.let { return@route it }
                // the room's ranking counts what was given in it; both users' gift records too
                receivers.forEach { backend.dialogs.addGift(c["roomId"], me.uid, it, g.second.toLong() * num); outroom.addGift(me.uid, it, g.first, num, g.second.toLong()) }
                receivers.forEach { giftBroadcasts.add(GiftBroadcast(c["roomId"], me.uid, it, c["giftId"].toInt(), num)) }
                ok(diamondsReply(me.uid, receivers, num, c["roomId"]))
            }
        }
        for (path in listOf("/voice/gift/sendPackGift", "/voice/gift/sendPackGiftToUser")) {
            route(path) { c ->
                val me = caller(c) ?: return@route fail(1001, "登录信息已过期")
                val id = c["giftId"].toIntOrNull() ?: 0
                val num = c["num"].toIntOrNull()?.takeIf { it > 0 } ?: return@route fail(400, "数量不对")
                val receivers = receiversOf(c)
                val bag = bags.getOrPut(me.uid) { linkedMapOf() }
                if (receivers.isEmpty()) return@route fail(400, "请选择收礼人")
                if ((bag[id] ?: 0) < num * receivers.size) return@route fail(400, "背包礼物不足")
                bag[id] = bag[id]!! - num * receivers.size
                // a gift given to the last one leaves the bag
                if (bag[id] == 0) bag.remove(id)
                gift(id)?.let { g -> receivers.forEach { outroom.addGift(me.uid, it, g.first, num, g.second.toLong()) } }
                ok(diamondsReply(me.uid, receivers, num, c["roomId"]))
            }
        }
        route("/voice/gift/openChest") { c ->
            val me = caller(c) ?: return@route fail(1001, "登录信息已过期")
            val chest = chests[c["giftId"].toIntOrNull() ?: 0] ?: return@route fail(400, "宝箱不存在")
            val num = c["num"].toIntOrNull()?.takeIf { it > 0 } ?: return@route fail(400, "数量不对")
            spend(me.uid, chest.second.toLong() * num)?.let { return@route it }
            // Each chest gives the ordinary gifts in turn, into the bag.
            val catalogue = backend.shell.gifts.entries.toList()
            val won = LinkedHashMap<Int, Int>()
            for (i in 0 until num) {
                val (id, _) = catalogue[((serial++) % catalogue.size).toInt()]
                won[id] = (won[id] ?: 0) + 1
            }
            val bag = bags.getOrPut(me.uid) { linkedMapOf() }
            won.forEach { (id, n) -> bag[id] = (bag[id] ?: 0) + n }
            ok(mapOf("background" to "", "rewards" to won.map { (id, n) ->
                mapOf("num" to n, "grab_name" to backend.shell.gifts[id]!!.first, "grab_img" to "")
            }))
        }

        // Guards
        route("/voice/chat/getGuardInfo") { c ->
            val me = caller(c) ?: return@route fail(1001, "登录信息已过期")
            val roomId = c["s"]
            val owner = roomOwner(roomId) ?: return@route fail(400, "房间不存在")
            val list = (guards[roomId] ?: arrayListOf()).filter { it.expire > now() }.sortedByDescending { it.intimacy }
            val mine = list.firstOrNull { it.uid == me.uid }
            ok(mapOf(
                "mic_list" to list.map { guardRow(it) },
                "user_info" to mapOf("identity" to (if (owner.uid == me.uid) 1 else 0), "grade" to (if (mine == null) 0 else 1),
                    "guard" to (if (mine == null) 0 else 1), "expire_time" to (mine?.expire ?: 0), "intimacy" to (mine?.intimacy ?: 0)),
                "master_info" to mapOf("face" to owner.avatar, "nickname" to owner.nickname),
                "category_list" to guardPrices.map { mapOf("price" to it) }
            ))
        }
        route("/voice/chat/getGuardWeekRank") { c ->
            ok((guards[c["time"]] ?: arrayListOf()).filter { it.expire > now() }.sortedByDescending { it.intimacy }.map { guardRow(it) })
        }
        route("/voice/chat/openGuard") { c ->
            val me = caller(c) ?: return@route fail(1001, "登录信息已过期")
            val roomId = c["roomId"]
            roomOwner(roomId) ?: return@route fail(400, "房间不存在")
            val price = guardPrices.getOrNull(c["type"].toIntOrNull() ?: -1) ?: return@route fail(400, "守护类型不对")
            spend(me.uid, price)?.let { return@route it }
            val list = guards.getOrPut(roomId) { arrayListOf() }
            val guard = list.firstOrNull { it.uid == me.uid } ?: Guard(me.uid, now(), 0).also { list.add(it) }
            guard.expire = maxOf(guard.expire, now()) + 30L * 24 * 3600
            guard.intimacy += price
            ok(emptyMap<String, Any>())
        }
    }

    /** The receivers of a gift: the user ids of the "receivers" JSON, or the one "toUid". */
    private fun receiversOf(c: Backend.Call): List<Int> {
        if (c["receivers"].isNotEmpty()) {
            return try {
                JsonParser.parseString(c["receivers"]).asJsonObject.entrySet().mapNotNull { it.value.asString.toIntOrNull() }
            } catch (e: Exception) {
                emptyList()
            }
        }
        return listOfNotNull(c["toUid"].toIntOrNull())
    }

    private fun emojiGroup(group: Pair<Int, List<List<Pair<Int, String>>>>) = mapOf(
        "emoji_group_icon" to "",
        "emoji_item" to group.second.map { page ->
            page.map { (id, text) ->
                mapOf("emoji_icon" to "", "emoji_text" to text, "emoji_gif" to "emoji_$id", "emoji_group_id" to group.first,
                    "emoji_id" to id, "emoji_result" to 0)
            }
        }
    )
}
