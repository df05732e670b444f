package com.calrovel.backend

/**
 * The backend stand-in's endpoints of the room's dialogs: the room rankings (contribution and
 * charm), the diamond/lucky-coin exchange, the chest odds, the recommended rooms, the lucky-gift
 * ranking and wins, the user card and the user's music. State lives here; every answer is computed from the
 * request and that state. Gifts reach the rankings (room and anchor charm) through addGift (the gift endpoints or a test
 * call it); lucky-gift wins through addLuckWin.
 */
class RoomDialogRoutes(private val backend: Backend) {

    /** A gift given in a room: who to whom, its diamonds, whether a lucky gift, when (ms). */
    class Gift(val roomId: String, val from: Int, val to: Int, val amount: Long, val lucky: Boolean, val time: Long)

    class LuckWin(val uid: Int, val giftName: String, val multiple: Int, val diamonds: Long, val time: Long)

    class Music(val id: Long, val uid: Int, val name: String, val singer: String, val size: String, val url: String)

    val gifts = ArrayList<Gift>()
    val luckWins = ArrayList<LuckWin>()

    /** Lucky coins per uid (diamonds are ChatGiftRoutes.diamonds). */
    val luckyCoins = HashMap<Int, Long>()

    /** Music uploaded per uid, newest last. */
    val music = ArrayList<Music>()

    /** What each chest (1..6) gives: gift name, count, chance in percent. */
    val chestOdds = (1..6).associateWith { id ->
        listOf(Triple("玫瑰", 1, 60 - id * 5), Triple("跑车", 1, 30), Triple("城堡", 1, 10 + id * 5))
    }

    private val pageSize = 10

    fun addGift(roomId: String, from: Int, to: Int, amount: Long, lucky: Boolean = false, time: Long = System.currentTimeMillis()) {
        gifts.add(Gift(roomId, from, to, amount, lucky, time))
    }

    fun addLuckWin(uid: Int, giftName: String, multiple: Int, diamonds: Long, time: Long = System.currentTimeMillis()) {
        luckWins.add(LuckWin(uid, giftName, multiple, diamonds, time))
    }

    fun addMusic(uid: Int, name: String, singer: String): Music =
        Music(music.size + 1L, uid, name, singer, "3.2", "http://music.example/${music.size + 1}.mp3").also { music.add(it) }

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

    private fun musicRow(m: Music) = mapOf(
        "id" to m.id, "name" to m.name, "singer" to m.singer, "size" to m.size, "url" to m.url,
        "uploader" to (user(m.uid)?.nickname ?: ""), "musicId" to 0
    )

    fun register() = backend.apply {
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
                "yy_is_manager" to (if (r?.hostUid == uid) 2 else 0),
                "yy_type" to (r?.seatOf(uid) ?: 0),
                "yy_speak" to (if ((r?.muted?.get(uid) ?: 0L) > System.currentTimeMillis()) 1 else 0),
                "yy_status" to (r?.micStatus?.get(uid) ?: 0)
            ))
        }

        // The user's music (s: uid, time: page), adding and deleting it, and a search through it
        // (time: uid, s: keyword).
        route("/voice/chat/getMyMusicList") { c ->
            val mine = music.filter { it.uid.toString() == c["s"] }
            val page = (c["time"].toIntOrNull() ?: 1).coerceAtLeast(1)
            val rows = mine.drop((page - 1) * pageSize).take(pageSize)
            Backend.ListReply(200, "ok", rows.map { musicRow(it) }, mine.size.toString(), if (page * pageSize < mine.size) page + 1 else -1)
        }
        route("/voice/chat/addMusic") { c ->
            val uid = c["uid"].toIntOrNull() ?: return@route fail(1001, "登录信息已过期")
            if (c["url"].isEmpty() || c["name"].isEmpty()) return@route fail(400, "请选择音乐")
            music.add(Music(music.size + 1L, uid, c["name"], c["singer"], c["size"], c["url"]))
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
    }
}
