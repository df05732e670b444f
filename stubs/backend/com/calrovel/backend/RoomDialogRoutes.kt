package com.calrovel.backend

/**
 * The backend stand-in's endpoints of the room's dialogs and room screens: the room rankings
 * (contribution and charm), the diamond/lucky-coin exchange, the chest odds, the recommended rooms,
 * the lucky-gift ranking and wins, the user card, the user's music, red packets, team-battle (PK)
 * settings, creating a room and its settings, its managers and blacklist (kept with the owner's
 * lists of OutroomRoutes), the egg game (silver and gold: smashing, records, ranks, jackpot, fragment
 * exchange), following a user and the heart-PK ranking. State lives here; every answer is computed from
 * the request and that state. Gifts reach the rankings (room and anchor charm) through addGift (the
 * gift endpoints or a test call it); lucky-gift wins through addLuckWin.
 */
class RoomDialogRoutes(private val backend: Backend) {

    /** A gift given in a room: who to whom, its diamonds, whether a lucky gift, when (ms). */
    class Gift(val roomId: String, val from: Int, val to: Int, val amount: Long, val lucky: Boolean, val time: Long)

    class LuckWin(val uid: Int, val giftName: String, val multiple: Int, val diamonds: Long, val time: Long)

    class Music(val id: Long, val uid: Int, val name: String, val singer: String, val size: String, val url: String)

    /** A red packet: split 1 lucky (diamonds is the total), 2 normal (diamonds each); grabs uid -> diamonds. */
    class RedPacket(
        val id: Int, val roomId: String, val uid: Int, val diamonds: Long, val count: Int, val split: String, val sayText: String,
        val needFollow: Int, val secret: String, val password: String, val expiredAt: Long
    ) {
        val grabs = LinkedHashMap<Int, Pair<Long, Long>>()
        val total get() = if (split == "1") diamonds else diamonds * count
    }

    /** A team battle of a host's room: its length and punishment, from when (ms); overtime adds to start. */
    class Pk(val hostUid: Int, val time: String, val punishment: String, var start: Long) {
        var punishing = false
    }

    val gifts = ArrayList<Gift>()

    /** Silver-egg hammers per uid, what a hammer costs, and the wins announced on the game's ticker. */
    val hammers = HashMap<Int, Int>()
    val hammerPrice = 20
    val eggWins = ArrayList<String>()
    private var eggSerial = 0

    /** What each smash won: who, which gift, how many, whether the gold egg, when (ms). */
    class EggWin(val uid: Int, val giftId: Int, val number: Int, val gold: Boolean, val time: Long)
    val eggRecords = ArrayList<EggWin>()

    /** Fragments per uid: each hammer smashed gives one; the exchange turns them into gifts (fragmentPrice each per diamond of price). */
    val fragments = HashMap<Int, Int>()
    val eggRules = listOf("银蛋：每把铁网砸一次，奖品放入背包。", "金蛋：每把彩网砸一次，奖品放入背包。")
    val redPackets = ArrayList<RedPacket>()
    val pks = HashMap<Int, Pk>()
    /** Lengths in minutes. */
    val pkTimes = listOf("5", "10", "15")
    val pkPunishments = listOf("唱一首歌", "学猫叫", "真心话")
    val luckWins = ArrayList<LuckWin>()

    /** Lucky coins per uid (diamonds are ChatGiftRoutes.diamonds). */
    val luckyCoins = HashMap<Int, Long>()

    /** Music uploaded per uid, newest last. */
    val music = ArrayList<Music>()

    /** The music library (uid 0): the hot songs, searched by name or singer; a user adds one to their list. */
    val catalogue = listOf("晴天" to "周杰伦", "后来" to "刘若英", "平凡之路" to "朴树", "小幸运" to "田馥甄").mapIndexed { i, (name, singer) ->
        Music(i + 1L, 0, name, singer, "4.0", "http://music.example/library/${i + 1}.mp3")
    }

    /** The last song id given: the users' songs are numbered on after the library's, so no two songs share an id. */
    private var lastMusicId = catalogue.size.toLong()

    /** What each chest (1..6) gives: gift name, count, chance in percent. */
    val chestOdds = (1..6).associateWith { id ->
        listOf(Triple("玫瑰", 1, 60 - id * 5), Triple("跑车", 1, 30), Triple("城堡", 1, 10 + id * 5))
    }

    private val pageSize = 10

    private fun pkInfo(pk: Pk): Map<String, Any> {
        val minutes = pk.time.toInt()
        val rest = (minutes * 60 - (System.currentTimeMillis() - pk.start) / 1000).coerceAtLeast(0)
        return mapOf("pk_status" to (if (rest > 0) 1 else 2), "pk_time_rest" to rest, "pk_start_uid" to pk.hostUid,
            "pk_punishment" to pk.punishment, "punishment_time" to 0)
    }

    /** The room labels (voice rooms; radio rooms have their own) and the deploy lists by type: 0 topics, 1 backgrounds. */
    val roomLabels = listOf("交友", "娱乐", "情感", "唱歌").mapIndexed { i, n -> mapOf("id" to i + 1, "name" to n) }
    val radioLabels = listOf("电台", "读书", "夜听").mapIndexed { i, n -> mapOf("id" to i + 11, "name" to n) }
    val hotWords = hashMapOf("0" to listOf("今天你开心吗", "聊聊家乡", "最爱的歌"), "1" to (1..4).map { "http://bg.example/$it.png" })

    companion object {
        /** What a full-service notice of a red packet costs. */
        const val REALM_NOTICE_PRICE = 20
        /** Seconds a PK's overtime adds, and a punishment lasts. */
        const val PK_OVERTIME = 60
        const val PK_PUNISH_TIME = 60
        /** The room messages of a PK (MsgType): started, overtime, punishment started, punishment ended, ended. */
        const val PK_START_MSG = 54
        const val PK_OVERTIME_MSG = 49
        const val PK_PUNISH_START_MSG = 52
        const val PK_PUNISH_END_MSG = 51
        const val PK_END_MSG = 48
    }

    /** Tells the open room of the PK's host of it, as a seat change is told: the message, with the PK's state as pkInfo. */
    private fun announcePk(host: Int, action: Int, pkInfo: Map<String, Any>? = null) =
        backend.room.rooms.values.filter { it.hostUid == host && !it.closed }.forEach {
            backend.room.announce(it, action, mapOf("uid" to host), extra = pkInfo?.let { info -> mapOf("pkInfo" to info) } ?: emptyMap())
        }

    fun addGift(roomId: String, from: Int, to: Int, amount: Long, lucky: Boolean = false, time: Long = System.currentTimeMillis()) {
        gifts.add(Gift(roomId, from, to, amount, lucky, time))
    }

    fun addLuckWin(uid: Int, giftName: String, multiple: Int, diamonds: Long, time: Long = System.currentTimeMillis()) {
        luckWins.add(LuckWin(uid, giftName, multiple, diamonds, time))
    }

    fun addMusic(uid: Int, name: String, singer: String): Music =
        Music(++lastMusicId, uid, name, singer, "3.2", "http://music.example/$lastMusicId.mp3").also { music.add(it) }

    private fun now() = System.currentTimeMillis() / 1000

    /** Packets still to be had in the room. */
    private fun openPackets(roomId: String) = redPackets.filter { it.roomId == roomId && it.expiredAt > now() && it.grabs.size < it.count }

    private fun packetRow(p: RedPacket) = mapOf(
        "id" to p.id, "face" to (user(p.uid)?.avatar ?: ""), "nickname" to (user(p.uid)?.nickname ?: ""), "say_text" to p.sayText,
        "diamonds" to p.total, "need_follow" to p.needFollow, "secret_status" to p.secret, "secret_order" to p.password,
        "user_id" to p.uid.toString(), "split_type" to p.split, "expired_at" to p.expiredAt
    )

    /** The settings sent by the create/settings screen: mics (type 0: 4, 1: 8), seat way, password, notice, cover, label, topic. */
    private fun settings(r: RoomRoutes.Room, c: Backend.Call) = r.apply {
        micCount = if (c["type"] == "0") 4 else 8
        label = c["label"].toIntOrNull() ?: label
        topic = c["topic"]
        way = c["way"].toIntOrNull() ?: 0
        password = c["password"]
        notice = c["note"]
        backdrop = c["backdrop"]
        charmType = if (c["hat"] == "1") 1 else 0
        if (c["icon"].isNotEmpty()) icon = c["icon"]
    }

    /** A room owner's list (admin, blacklist): uid -> since (s). */
    private fun roomList(owner: Int, command: String): LinkedHashMap<Int, Long> = backend.outroom.roomLists.getOrPut(owner) { HashMap() }.getOrPut(command) { LinkedHashMap() }

    private fun managerRow(owner: Int, u: Backend.User) = mapOf(
        "uid" to u.uid, "avatar" to u.avatar, "nickname" to u.nickname, "is_manager" to (if (u.uid in roomList(owner, "admin")) 1 else 0)
    )

    private fun user(uid: Int) = backend.users.firstOrNull { it.uid == uid }

    private fun caller(c: Backend.Call) = backend.userOf(c) ?: c["uid"].toIntOrNull()?.let { user(it) }

    /** Start (ms) of the period: 1 today, 2 this week (7 days), 3 this month (30 days), 0 today. */
    private fun since(period: Int): Long {
        val day = 24 * 3600 * 1000L
        val today = System.currentTimeMillis() / day * day
        return when (period) {
            2 -> today - 6 * day
            3 -> today - 29 * day
            else -> today
        }
    }

    /** Ranked (uid, amount) of the room: senders (type 0) or receivers (1), lucky gifts only with tag 1. */
    private fun ranking(roomId: String, type: Int, period: Int, tag: Int): List<Pair<Int, Long>> =
        gifts.filter { it.roomId == roomId && it.time >= since(period) && (type != 1 || tag != 1 || it.lucky) }
            .groupBy { if (type == 1) it.to else it.from }
            .map { (uid, list) -> uid to list.sumOf { it.amount } }
            .sortedByDescending { it.second }

    /** A page (1, 2 ...) of songs. */
    private fun musicPage(songs: List<Music>, page: String): Backend.ListReply {
        val p = (page.toIntOrNull() ?: 1).coerceAtLeast(1)
        val rows = songs.drop((p - 1) * pageSize).take(pageSize)
        return Backend.ListReply(200, "ok", rows.map { musicRow(it) }, songs.size.toString(), if (p * pageSize < songs.size) p + 1 else -1)
    }

    private fun musicRow(m: Music) = mapOf(
        "id" to m.id, "name" to m.name, "singer" to m.singer, "size" to m.size, "url" to m.url,
        "uploader" to (user(m.uid)?.nickname ?: ""), "musicId" to 0
    )

    /** A gift's picture, on this server. */
    private fun giftIcon(c: Backend.Call, id: Int) = "http://${c.host}/gift/$id.png"

    private fun eggIndex(c: Backend.Call): Any {
        val me = caller(c) ?: return backend.fail(1001, "登录信息已过期")
        return backend.ok(mapOf("price" to hammerPrice, "hammer" to (hammers[me.uid] ?: 0), "head_frame" to "",
            "balance" to (backend.chat.diamonds[me.uid] ?: 0L), "record" to eggWins.takeLast(10)))
    }

    /** Each hammer wins the next gift of the catalogue in turn, into the gift bag, and one fragment. */
    private fun smash(c: Backend.Call, tier: String, public: String, gold: Boolean): Any {
        val me = caller(c) ?: return backend.fail(1001, "登录信息已过期")
        val count = when (tier) { "0" -> 1; "1" -> 10; "2" -> 100; else -> return backend.fail(400, "次数不对") }
        if ((hammers[me.uid] ?: 0) < count) return backend.fail(400, "锤子数量不足，请购买后继续")
        hammers[me.uid] = hammers[me.uid]!! - count
        fragments[me.uid] = (fragments[me.uid] ?: 0) + count
        val catalogue = backend.shell.gifts.entries.toList()
        val won = LinkedHashMap<Int, Int>()
        repeat(count) { val id = catalogue[eggSerial++ % catalogue.size].key; won[id] = (won[id] ?: 0) + 1 }
        val bag = backend.chat.bags.getOrPut(me.uid) { linkedMapOf() }
        won.forEach { (id, n) -> bag[id] = (bag[id] ?: 0) + n; eggRecords.add(EggWin(me.uid, id, n, gold, System.currentTimeMillis())) }
        return won.map { (id, n) ->
            val (name, price) = backend.shell.gifts[id]!!
            if (public == "1") eggWins.add("${me.nickname}获得了$name x$n")
            mapOf("icon" to giftIcon(c, id), "name" to name, "price" to price, "number" to n, "gift_type" to 0, "send" to (if (public == "1") 1 else 0))
        }.let { backend.ok(it) }
    }

    private fun eggRecordPage(all: List<EggWin>, pageField: String): Any {
        val page = (pageField.toIntOrNull() ?: 1).coerceAtLeast(1)
        val rows = all.sortedByDescending { it.time }
        return backend.ok(mapOf("total" to rows.size, "last_page" to ((rows.size + pageSize - 1) / pageSize).coerceAtLeast(1),
            "data" to rows.drop((page - 1) * pageSize).take(pageSize).map { w ->
                val (name, price) = backend.shell.gifts[w.giftId] ?: ("" to 0)
                mapOf("icon" to "", "name" to name, "number" to w.number, "gift_type" to 0, "price" to price,
                    "create_time" to java.text.SimpleDateFormat("MM-dd HH:mm").format(java.util.Date(w.time)))
            }))
    }

    private fun eggRank(gold: Boolean, period: String): Any {
        val day = 24 * 3600 * 1000L
        val (from, to) = when (period) { "1" -> since(1) - day to since(1); "2" -> since(2) to Long.MAX_VALUE; else -> since(1) to Long.MAX_VALUE }
        return backend.ok(eggRecords.filter { it.gold == gold && it.time in from until to }.groupBy { it.uid }
            .map { (uid, l) -> uid to l.sumOf { (backend.shell.gifts[it.giftId]?.second ?: 0).toLong() * it.number } }
            .sortedByDescending { it.second }
            .map { (uid, sum) -> mapOf("face" to (user(uid)?.avatar ?: ""), "nickname" to (user(uid)?.nickname ?: ""), "price" to sum) })
    }

    fun register(): Backend = backend.apply {
        // Room ranking of a period (userId carries the period 1..3, page the lucky tag).
        route("/voice/chat/getRoomRankList") { c ->
            val rows = ranking(c["roomId"], c["type"].toIntOrNull() ?: 0, c["userId"].toIntOrNull() ?: 1, c["page"].toIntOrNull() ?: 2)
            ok(mapOf(
                "total" to rows.sumOf { it.second }.toString(),
                "list" to rows.mapIndexed { i, (uid, amount) ->
                    val u = user(uid)
                    mapOf("avatar" to (u?.avatar ?: ""), "nickname" to (u?.nickname ?: ""), "amount" to amount, "level" to 1,
                        "diff_numval" to (if (i == 0) "0" else (rows[i - 1].second - amount).toString()))
                }
            ))
        }

        // Diamonds <-> lucky coins, one for one: type 0 diamonds to coins, 1 coins to diamonds.
        route("/voice/income/exchangeCoin") { c ->
            val me = caller(c) ?: return@route fail(1001, "登录信息已过期")
            val number = c["number"].toLongOrNull()
            if (number == null || number <= 0) return@route fail(400, "请输入正确的数量")
            val diamonds = chat.diamonds[me.uid] ?: 0L
            val coins = luckyCoins[me.uid] ?: 0L
            if (c["type"] == "1") {
                if (coins < number) return@route fail(1004, "幸运币不足")
                luckyCoins[me.uid] = coins - number
                chat.diamonds[me.uid] = diamonds + number
            } else {
                if (diamonds < number) return@route fail(1004, "余额不足")
                chat.diamonds[me.uid] = diamonds - number
                luckyCoins[me.uid] = coins + number
            }
            ok(emptyMap<String, Any>())
        }

        // What a chest gives, with the chances.
        route("/voice/chat/getExplain") { c ->
            val odds = chestOdds[c["type"].toIntOrNull() ?: 0] ?: return@route fail(400, "宝箱不存在")
            ok(mapOf("list" to odds.map { (name, num, rate) ->
                mapOf("grab_img" to "", "grab_name" to name, "num" to num.toString(), "show_rate" to rate.toString())
            }))
        }

        // Open rooms to go to, busiest first.
        route("/voice/chat/recommend_list") { _ ->
            ok(room.rooms.values.filter { !it.closed }.sortedByDescending { it.online.size }.map {
                mapOf("label" to it.name, "chat_room_icon" to it.icon, "chat_room_id" to it.id.toString())
            })
        }

        // Lucky-gift ranking (type 1 yesterday, 0 today, 2 this week) and the caller's own wins.
        route("/voice/gift/luckRankList") { c ->
            val day = 24 * 3600 * 1000L
            val (from, to) = when (c["type"]) {
                "1" -> since(1) - day to since(1)
                "2" -> since(2) to Long.MAX_VALUE
                else -> since(1) to Long.MAX_VALUE
            }
            ok(luckWins.filter { it.time in from until to }.groupBy { it.uid }
                .map { (uid, wins) -> uid to wins.sumOf { it.diamonds } }.sortedByDescending { it.second }
                .map { (uid, sum) -> mapOf("face" to (user(uid)?.avatar ?: ""), "nickname" to (user(uid)?.nickname ?: ""), "price" to sum) })
        }
        route("/voice/gift/luckRecord") { c ->
            val me = caller(c) ?: return@route fail(1001, "登录信息已过期")
            val mine = luckWins.filter { it.uid == me.uid }.sortedByDescending { it.time }
            val page = (c["page"].toIntOrNull() ?: 1).coerceAtLeast(1)
            val lastPage = ((mine.size + pageSize - 1) / pageSize).coerceAtLeast(1)
            ok(mapOf(
                "last_page" to lastPage,
                "data" to mine.drop((page - 1) * pageSize).take(pageSize).map {
                    mapOf("gift_name" to it.giftName, "gift_img" to "", "multiple" to it.multiple, "diamonds" to it.diamonds,
                        "create_time" to java.text.SimpleDateFormat("MM-dd HH:mm").format(java.util.Date(it.time)))
                }
            ))
        }

        // Anchors by charm received (s: the asking room's host, time: 0 this hour, 1 last hour,
        // 2 today, 3 this week, 8 this month); online anchors are those whose room is open.
        route("/voice/chat/getRadioCharmRank") { c ->
            val hour = 3600 * 1000L
            val thisHour = System.currentTimeMillis() / hour * hour
            val (from, to) = when (c["time"]) {
                "0" -> thisHour to Long.MAX_VALUE
                "1" -> thisHour - hour to thisHour
                "3" -> since(2) to Long.MAX_VALUE
                "8" -> since(3) to Long.MAX_VALUE
                else -> since(1) to Long.MAX_VALUE
            }
            val rows = gifts.filter { it.time in from until to }.groupBy { it.to }
                .map { (uid, list) -> uid to list.sumOf { it.amount } }.sortedByDescending { it.second }
            val anchorUid = c["s"].toIntOrNull() ?: 0
            val place = rows.indexOfFirst { it.first == anchorUid } + 1
            ok(mapOf(
                "list" to rows.map { (uid, sum) ->
                    val live = room.rooms.values.firstOrNull { it.hostUid == uid && !it.closed }
                    mapOf("isRoom_status" to (live != null), "room_id" to (live?.id ?: 0), "user_id" to uid,
                        "nickname" to (user(uid)?.nickname ?: ""), "face" to (user(uid)?.avatar ?: ""), "earning_total" to sum.toString())
                },
                "anchor" to mapOf("earning_total" to (rows.firstOrNull { it.first == anchorUid }?.second ?: 0L).toString(),
                    "nickname" to (user(anchorUid)?.nickname ?: ""), "nip" to place, "face" to (user(anchorUid)?.avatar ?: ""))
            ))
        }

        // A user's card in a room (token_id: the user, shop_num: the viewer, shop_uid: the room):
        // profile, followers, whether the viewer follows, and the user's seat and state there.
        route("/voice/chat/getUinfo") { c ->
            val uid = c["token_id"].toIntOrNull() ?: 0
            val u = user(uid) ?: return@route fail(400, "用户不存在")
            val viewer = c["shop_num"].toIntOrNull() ?: 0
            val r = c["shop_uid"].toIntOrNull()?.let { room.rooms[it] }
            ok(mapOf(
                "nickname" to u.nickname, "avatar" to u.avatar, "sex" to u.sex,
                "fans" to outroom.follows.count { it.second == uid }.toString(),
                "city" to (outroom.profiles[uid]?.city ?: ""), "sign" to (outroom.profiles[uid]?.sign ?: ""),
                "myconcern" to ((viewer to uid) in outroom.follows),
                "giftWall" to emptyList<Any>(), "giftWallTotal" to 0,
                "yy_is_manager" to (r?.let { backend.room.role(it, uid) } ?: 0),
                "yy_type" to (r?.seatOf(uid) ?: 0),
                "yy_speak" to (if ((r?.muted?.get(uid) ?: 0L) > System.currentTimeMillis()) 1 else 0),
                "yy_status" to (r?.micStatus?.get(uid) ?: 0)
            ))
        }

        // The user's music (s: uid, time: page), adding and deleting it, and a search through it
        // (time: uid, s: keyword).
        route("/voice/chat/getMyMusicList") { c -> musicPage(music.filter { it.uid.toString() == c["s"] }, c["time"]) }
        route("/voice/chat/addMusic") { c ->
            val uid = c["uid"].toIntOrNull() ?: return@route fail(1001, "登录信息已过期")
            if (c["url"].isEmpty() || c["name"].isEmpty()) return@route fail(400, "请选择音乐")
            music.add(Music(++lastMusicId, uid, c["name"], c["singer"], c["size"], c["url"]))
            ok(emptyMap<String, Any>())
        }
        route("/voice/chat/deleteMusic") { c ->
            val removed = music.removeIf { it.id.toString() == c["id"] && it.uid.toString() == c["uid"] }
            if (removed) ok(emptyMap<String, Any>()) else fail(400, "音乐不存在")
        }
        route("/voice/chat/searchMusic") { c ->
            val rows = music.filter { it.uid.toString() == c["time"] && (it.name.contains(c["s"]) || it.singer.contains(c["s"])) }
            Backend.ListReply(200, "ok", rows.map { musicRow(it) }, rows.size.toString(), -1)
        }
        // The music library: its hot songs (s: uid, time: page), searched by name or singer (s: uid, time: keyword);
        // the songs users have added (s: uid, time: page).
        route("/voice/chat/getHotMusicList") { c -> musicPage(catalogue, c["time"]) }
        route("/voice/chat/getMusicByCategory") { c ->
            val rows = catalogue.filter { it.name.contains(c["time"]) || it.singer.contains(c["time"]) }
            Backend.ListReply(200, "ok", rows.map { musicRow(it) }, rows.size.toString(), -1)
        }
        route("/voice/chat/getMusicList") { c -> musicPage(music.distinctBy { it.url }, c["time"]) }
        route("/voice/chat/getAllRoomLabels") { ok(roomLabels) }
        route("/voice/chat/getRoomLabels") { ok(radioLabels) }
        route("/voice/chat/getHotWords") { c -> hotWords[c["num_id"]]?.let { ok(it) } ?: fail(400, "类型不存在") }
            // Red packets of a room (num_id) with the caller's limits; sending one (the fields carry, in order:
        // room, diamonds, count, split type, blessing, follow needed, full-service notice, password on, password);
        // grabbing one (token_id room, userId packet, pageFrom password); who got what (time: packet).
        route("/voice/chat/getRedPacketInfo") { c ->
            val me = caller(c) ?: return@route fail(1001, "登录信息已过期")
            ok(mapOf(
                "collections" to openPackets(c["num_id"]).filter { me.uid !in it.grabs }.map { packetRow(it) },
                "recharge_residue" to (chat.diamonds[me.uid] ?: 0L), "realm_notice_price" to REALM_NOTICE_PRICE,
                "lucky_minimum" to 10, "lucky_maximum" to 100000, "min_count" to 1, "max_count" to 100,
                "minimum" to 1, "maximum" to 10000, "secret_order_status" to 0
            ))
        }
        route("/voice/chat/sendRedPacket") { c ->
            val me = caller(c) ?: return@route fail(1001, "登录信息已过期")
            if (room.rooms[c["roomSponRedSum"].toIntOrNull() ?: 0] == null) return@route fail(400, "房间不存在")
            val diamonds = c["roomSponTyped"].toLongOrNull()?.takeIf { it > 0 } ?: return@route fail(400, "钻石数不对")
            val count = c["roomSponMessage"].toIntOrNull()?.takeIf { it in 1..100 } ?: return@route fail(400, "红包个数不对")
            val p = RedPacket(redPackets.size + 1, c["roomSponRedSum"], me.uid, diamonds, count, c["roomIsMe"], c["roomSponUserSet"],
                c["keyCurrency"].toIntOrNull() ?: 0, c["xml"], c["fee_pwd"], now() + 24 * 3600)
            val cost = p.total + if (c["extraid"] == "1") REALM_NOTICE_PRICE else 0
            val balance = chat.diamonds[me.uid] ?: 0L
            if (balance < cost) return@route fail(1004, "余额不足")
            if (p.split == "1" && diamonds < count) return@route fail(400, "每个红包至少1钻")
            chat.diamonds[me.uid] = balance - cost
            redPackets.add(p)
            // the room hears of it (RED_PACKET_MSG with the packet as its collection)
            room.rooms[p.roomId.toInt()]?.let { r ->
                room.announce(r, RoomRoutes.RED_PACKET_MSG, mapOf("uid" to me.uid, "nickname" to me.nickname, "avatar" to me.avatar),
                    content = p.sayText, extra = mapOf("collection" to packetRow(p)))
            }
            ok(packetRow(p))
        }
        route("/voice/chat/grabRedPacket") { c ->
            val me = caller(c) ?: return@route fail(1001, "登录信息已过期")
            val p = redPackets.firstOrNull { it.id.toString() == c["userId"] && it.roomId == c["token_id"] } ?: return@route fail(400, "红包不存在")
            if (p.secret == "1" && c["pageFrom"] != p.password) return@route fail(400, "密令错误")
            if (p.needFollow == 1 && (me.uid to (room.rooms[p.roomId.toInt()]?.hostUid ?: 0)) !in outroom.follows) return@route fail(400, "请先关注房主")
            if (me.uid in p.grabs || p.grabs.size >= p.count || p.expiredAt <= now()) return@route ok(mapOf("got" to false, "diamonds" to 0))
            // A lucky packet is split evenly, the last one taking what is left.
            val left = p.total - p.grabs.values.sumOf { it.first }
            val got = if (p.split == "1") (if (p.grabs.size == p.count - 1) left else p.total / p.count) else p.diamonds
            p.grabs[me.uid] = got to now()
            chat.diamonds[me.uid] = (chat.diamonds[me.uid] ?: 0L) + got
            ok(mapOf("got" to true, "diamonds" to got))
        }
        // The packets a user (userId) got in a room (roomId), as the room asks on entry.
        route("/voice/chat/getRedPacketReceived") { c ->
            val uid = c["userId"].toIntOrNull() ?: return@route fail(1001, "登录信息已过期")
            ok(mapOf("items" to redPackets.filter { it.roomId == c["roomId"] && uid in it.grabs }.map { mapOf("id" to it.id, "diamonds" to it.grabs[uid]!!.first) }))
        }
        route("/voice/chat/getRedPacketRank") { c ->
            val p = redPackets.firstOrNull { it.id.toString() == c["time"] } ?: return@route fail(400, "红包不存在")
            val best = p.grabs.maxByOrNull { it.value.first }?.key
            ok(mapOf(
                "items" to p.grabs.map { (uid, g) ->
                    mapOf("face" to (user(uid)?.avatar ?: ""), "nickname" to (user(uid)?.nickname ?: ""), "grab_time" to g.second,
                        "diamonds" to g.first, "best" to (if (uid == best && p.grabs.size == p.count) 1 else 0))
                },
                "grab_count" to p.grabs.size, "split_count" to p.count, "diamonds" to p.total
            ))
        }

        // Team battle of the room of host num_id: the choices, starting one (token: length, tonken: punishment), its state.
        route("/voice/chat/getPkConfig") { _ -> ok(mapOf("times" to pkTimes, "punishment" to pkPunishments)) }
        route("/voice/chat/createPk") { c ->
            val host = c["num_id"].toIntOrNull() ?: return@route fail(400, "房间不存在")
            if (c["token"] !in pkTimes || c["tonken"] !in pkPunishments) return@route fail(400, "请选择时长和惩罚")
            pks[host] = Pk(host, c["token"], c["tonken"], System.currentTimeMillis())
            announcePk(host, PK_START_MSG, pkInfo(pks[host]!!))
            ok(pkInfo(pks[host]!!))
        }
        // Overtime of the running PK of host s.
        route("/voice/chat/getPkOverTime") { c ->
            val pk = pks[c["s"].toIntOrNull() ?: 0]?.takeIf { pkInfo(it)["pk_status"] == 1 } ?: return@route fail(400, "PK未在进行中")
            pk.start += PK_OVERTIME * 1000L
            announcePk(pk.hostUid, PK_OVERTIME_MSG, pkInfo(pk))
            ok(pkInfo(pk))
        }
        // The PK's time is up (num_id: host): its punishment starts (told once, though every client in the room asks);
        // ending it early or ending the punishment ends the PK.
        route("/voice/chat/getPkPunishment") { c ->
            val pk = pks[c["num_id"].toIntOrNull() ?: 0] ?: return@route fail(400, "PK不存在")
            val info = pkInfo(pk) + mapOf("pk_status" to 2, "punishment_time" to PK_PUNISH_TIME)
            if (!pk.punishing) announcePk(pk.hostUid, PK_PUNISH_START_MSG, info)
            pk.punishing = true
            ok(info)
        }
        // The PK race: anchors by the diamonds given to them, each with their three top givers.
        route("/pk/pkMatchList") { _ ->
            val rows = gifts.groupBy { it.to }.map { (uid, list) ->
                val givers = list.groupBy { it.from }.mapValues { e -> e.value.sumOf { it.amount } }.toList().sortedByDescending { it.second }.take(3)
                mapOf("uid" to uid.toString(), "nickname" to (user(uid)?.nickname ?: ""), "avatar" to (user(uid)?.avatar ?: ""),
                    "score" to list.sumOf { it.amount }.toString(),
                    "list" to givers.map { (g, sum) -> mapOf("avatar" to (user(g)?.avatar ?: ""), "nickname" to (user(g)?.nickname ?: ""), "shell" to sum.toString()) })
            }.sortedByDescending { (it["score"] as String).toLong() }
            Backend.ListReply(200, "ok", rows, rows.size.toString(), -1)
        }
        route("/voice/chat/getPkSyncTime") { c ->
            ok(mapOf("pk_time_rest" to (pks[c["roomId"].toIntOrNull() ?: 0]?.let { pkInfo(it)["pk_time_rest"] } ?: 0)))
        }
        // the punishment's end keeps the PK until the host closes it (关闭团战, endPk)
        val endPk: (Int) -> (Backend.Call) -> Any = { action ->
            { c -> (c["num_id"].toIntOrNull() ?: 0).let { if (action == PK_END_MSG) pks.remove(it) else pks[it] }
                ?.let { announcePk(it.hostUid, action); ok(emptyMap<String, Any>()) } ?: fail(400, "PK不存在") }
        }
        route("/voice/chat/cancelPk", endPk(PK_PUNISH_END_MSG))
        route("/voice/chat/endPk", endPk(PK_END_MSG))
        route("/voice/chat/getPkInfo") { c ->
            pks[c["num_id"].toIntOrNull() ?: 0]?.let { ok(pkInfo(it)) } ?: ok(mapOf("pk_status" to 0))
        }
            // A room's managers (getManagerInfo: tokenId caller, roomId), users to make one (getManagerList: token room,
        // tonken keyword), making or unmaking one (setRole: token_id room, token user, userId caller, the host only);
        // its blacklist (getBlackUserList: country room) and blocking (blockUser: uid user, uid1 room, unique add/cancel).
        route("/voice/chat/getManagerInfo") { c ->
            val r = room.rooms[c["roomId"].toIntOrNull() ?: 0] ?: return@route fail(400, "房间不存在")
            ok(mapOf("manager_list" to roomList(r.hostUid, "admin").keys.mapNotNull { user(it) }.map { managerRow(r.hostUid, it) }))
        }
        route("/voice/chat/getManagerList") { c ->
            val r = room.rooms[c["token"].toIntOrNull() ?: 0] ?: return@route fail(400, "房间不存在")
            val rows = backend.users.filter { it.uid != r.hostUid && c["tonken"].isNotEmpty() &&
                (it.nickname.contains(c["tonken"]) || it.uid.toString() == c["tonken"]) }
            Backend.ListReply(200, "ok", rows.map { managerRow(r.hostUid, it) }, rows.size.toString(), -1)
        }
        route("/voice/chat/setRole") { c ->
            val r = room.rooms[c["token_id"].toIntOrNull() ?: 0] ?: return@route fail(400, "房间不存在")
            if (c["userId"] != r.hostUid.toString()) return@route fail(400, "只有房主可以设置管理员")
            val target = user(c["token"].toIntOrNull() ?: 0) ?: return@route fail(400, "用户不存在")
            val admins = roomList(r.hostUid, "admin")
            if (target.uid in admins) admins.remove(target.uid) else admins[target.uid] = now()
            ok(mapOf("user_role" to (if (target.uid in admins) 1 else 0)))
        }
        route("/voice/chat/getBlackUserList") { c ->
            val r = room.rooms[c["country"].toIntOrNull() ?: 0] ?: return@route fail(400, "房间不存在")
            ok(mapOf("list" to roomList(r.hostUid, "blacklist").keys.mapNotNull { user(it) }.map {
                mapOf("uid" to it.uid.toString(), "avatar" to it.avatar, "nickname" to it.nickname, "is_black" to 1)
            }))
        }
        route("/voice/chat/blockUser") { c ->
            val r = room.rooms[c["uid1"].toIntOrNull() ?: 0] ?: return@route fail(400, "房间不存在")
            val target = user(c["uid"].toIntOrNull() ?: 0) ?: return@route fail(400, "用户不存在")
            val list = roomList(r.hostUid, "blacklist")
            if (c["unique"] == "cancel") list.remove(target.uid) else list[target.uid] = now()
            ok(emptyMap<String, Any>())
        }
            // Creating a room (multipart, the cover as file part icon) and saving its settings (room_id).
        route("/voice/chat/chat_create") { c ->
            val me = user(c["uid"].toIntOrNull() ?: 0) ?: return@route fail(1001, "登录信息已过期")
            if (c["name"].isEmpty()) return@route fail(400, "房间名不可为空")
            if (room.rooms.values.any { it.hostUid == me.uid && !it.closed }) return@route fail(400, "你已经有房间了")
            ok(mapOf("room_id" to settings(room.createRoom(me.uid, c["name"]), c).id.toString()))
        }
        route("/voice/chat/chat_set") { c ->
            val r = room.rooms[c["room_id"].toIntOrNull() ?: 0] ?: return@route fail(400, "房间不存在")
            if (c["uid"] != r.hostUid.toString()) return@route fail(400, "只有房主可以修改房间")
            if (c["name"].isEmpty()) return@route fail(400, "房间名不可为空")
            settings(r, c).name = c["name"]
            ok(emptyMap<String, Any>())
        }
        // The egg game (silver and gold share the hammers): its page (hammers, diamonds, last wins), buying hammers
        // (id: how many, hammerPrice diamonds each).
        route("/voice/chat/getEggIndex") { c -> eggIndex(c) }
        route("/voice/chat/buyHammer") { c ->
            val me = caller(c) ?: return@route fail(1001, "登录信息已过期")
            val count = c["id"].toIntOrNull()?.takeIf { it > 0 } ?: return@route fail(400, "数量不对")
            val balance = chat.diamonds[me.uid] ?: 0L
            if (balance < count.toLong() * hammerPrice) return@route fail(1004, "余额不足")
            chat.diamonds[me.uid] = balance - count.toLong() * hammerPrice
            hammers[me.uid] = (hammers[me.uid] ?: 0) + count
            ok(emptyMap<String, Any>())
        }
        // Smashing (token_id room, pame tier 0/1/2 = 1/10/100 hammers, tonken 1 public); the gold egg's is
        // getGiftList (roomId, mtkenId tier, puid public).
        route("/voice/chat/getBackpackGiftList") { c -> smash(c, c["pame"], c["tonken"], false) }
        route("/voice/chat/getGiftList") { c -> smash(c, c["mtkenId"], c["puid"], true) }
        route("/voice/chat/getRoomEggIndex") { c -> eggIndex(c) }
        // Wins, newest first, a page (roomId / num_id: the page) of everyone's or of the caller's.
        route("/voice/chat/getEggRecord") { c -> eggRecordPage(eggRecords, c["roomId"]) }
        route("/voice/chat/getMyEggRecord") { c ->
            val me = caller(c) ?: return@route fail(1001, "登录信息已过期")
            eggRecordPage(eggRecords.filter { it.uid == me.uid }, c["num_id"])
        }
        // Who won most (0 today, 1 yesterday, 2 this week): the gold egg (roomId) and the silver (token_id).
        route("/voice/chat/getEggRank") { c -> eggRank(true, c["roomId"]) }
        route("/voice/chat/getEggRankHistory") { c -> eggRank(false, c["token_id"]) }
        route("/voice/chat/getRuleText") { _ -> ok(eggRules[1]) }
        route("/voice/chat/getNoticeText") { _ -> ok(eggRules[0]) }
        // What the eggs may give (gold: getJackpotList, silver: getEggJackpotList), dearest first.
        val jackpot: (Backend.Call) -> Any = { c ->
            ok(shell.gifts.entries.sortedByDescending { it.value.second }.map { (id, g) -> mapOf("icon" to giftIcon(c, id), "name" to g.first, "price" to g.second) })
        }
        route("/voice/chat/getJackpotList", jackpot)
        route("/voice/chat/getEggJackpotList", jackpot)
        // The fragments exchange: what the caller has and what they buy (a gift's price in fragments), and buying one (time: gift id).
        route("/voice/chat/getExchangeInfo") { c ->
            val me = caller(c) ?: return@route fail(1001, "登录信息已过期")
            ok(mapOf("fragment" to (fragments[me.uid] ?: 0), "list" to shell.gifts.map { (id, g) ->
                mapOf("id" to id, "name" to g.first, "icon" to giftIcon(c, id), "price" to g.second, "fragment" to g.second, "type" to 1, "desc" to "【永久】")
            }))
        }
        route("/voice/chat/getExchangeGift") { c ->
            val me = caller(c) ?: return@route fail(1001, "登录信息已过期")
            val id = c["time"].toIntOrNull() ?: 0
            val (name, price) = shell.gifts[id] ?: return@route fail(400, "礼物不存在")
            val have = fragments[me.uid] ?: 0
            if (have < price) return@route fail(400, "碎片不足")
            fragments[me.uid] = have - price
            val bag = chat.bags.getOrPut(me.uid) { linkedMapOf() }
            bag[id] = (bag[id] ?: 0) + 1
            ok(mapOf("name" to name, "type" to 1, "number" to 1, "icon" to giftIcon(c, id), "price" to price, "desc" to "【永久】",
                "fragment" to fragments[me.uid]!!))
        }

        // A user follows or unfollows another (token the caller, uid the other; type "cancel" unfollows, none or "follow" follows).
        route("/voice/user/follow") { c ->
            val me = backend.userOf(c) ?: return@route fail(1001, "登录信息已过期")
            val other = user(c["uid"].toIntOrNull() ?: 0) ?: return@route fail(400, "用户不存在")
            if (other.uid == me.uid) return@route fail(400, "不能关注自己")
            outroom.follow(me.uid, other.uid, c["type"] != "cancel")
            val now = if ((me.uid to other.uid) in outroom.follows) 1 else 0
            ok(mapOf("is_follow" to now, "content" to (if (now == 1) "我关注了你" else "")))
        }

        // The heart-PK ranking of the room of host num_id: who gave most there (s: 1 today, 2 this week, 3 this month).
        route("/voice/chat/getHeartPkRank") { c ->
            val host = c["num_id"].toIntOrNull() ?: return@route fail(400, "房间不存在")
            val rooms = room.rooms.values.filter { it.hostUid == host }.map { it.id.toString() }
            val rows = rooms.flatMap { ranking(it, 0, c["s"].toIntOrNull() ?: 1, 2) }.groupBy { it.first }
                .map { (uid, l) -> uid to l.sumOf { it.second } }.sortedByDescending { it.second }
            Backend.ListReply(200, "ok", rows.map { (uid, sum) ->
                mapOf("score" to sum.toString(), "nickname" to (user(uid)?.nickname ?: ""), "head_url" to (user(uid)?.avatar ?: ""), "user_id" to uid.toString())
            }, rows.size.toString(), -1)
        }
    }
}
