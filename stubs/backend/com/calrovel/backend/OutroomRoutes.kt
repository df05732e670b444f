/*
 * Answers the app's profile, search, follow, ranking, moment and room-manager requests from
 * in-memory state, so every reply is computed from the request and the maps and lists held here,
 * and nothing outlives the process. register must run on the Backend before these paths are
 * served. Each handler finds the user through caller or user, and many fail with code 1001 when
 * there is no caller. Gift records written by addGift feed both the level figures and the period
 * sums behind the rank boards. follow changes the local follow set at once, but it posts the
 * matching IM friend change to the main looper, so that change lands later.
 */
package com.calrovel.backend

import android.os.Handler
import android.os.Looper
import com.tencent.imsdk.v2.V2TIMFriendAddApplication
import com.tencent.imsdk.v2.V2TIMFriendshipManager
import com.tencent.imsdk.v2.V2TIMManager

/**
 * The backend stand-in's endpoints of the "outside the room" screens: the mine page and profile
 * editing, search, follow lists, rankings, moments, room managers and levels. State lives here,
 * per user, next to Backend's users; every answer is computed from the request and that state.
 */
class OutroomRoutes(private val backend: Backend) {

    /** What a user has beyond Backend.User: profile fields, experience, gifts, marks. */
    class Profile {
        var sign = ""
        var age = ""
        var province = ""
        var city = ""
        var height = ""
        var weight = ""
        var occupation = ""
        var constellation = ""
        var yySign = ""
        var yySignSeconds = 0
        var tags = LinkedHashSet<String>()
        var exp = 0L
        var charmExp = 0L
        /** Seat frames and titles the user owns: id -> worn. */
        val seats = LinkedHashMap<Int, Boolean>()
        val titles = LinkedHashMap<Int, Boolean>()
        /** Gifts received (type 1) and sent (type 2): name, count, value, other user, time text. */
        val gifts = ArrayList<Gift>()
    }

    /** at: when it was sent (ms); the boards rank by it. */
    class Gift(val type: Int, val name: String, val num: Int, val price: Long, val other: Int, val time: String,
               val at: Long = System.currentTimeMillis())

    /** A gift sent (in a room or a private chat): recorded for both users; it raises the sender's and receiver's levels. */
    fun addGift(from: Int, to: Int, name: String, num: Int, price: Long, at: Long = System.currentTimeMillis()) {
        val time = java.text.SimpleDateFormat("MM-dd HH:mm").format(java.util.Date(at))
        profile(from).apply { gifts.add(Gift(2, name, num, price, to, time, at)); exp += price * num }
        profile(to).apply { gifts.add(Gift(1, name, num, price, from, time, at)); charmExp += price * num }
    }

    /** The seat frames and titles there are: id -> (name, picture, group "vip"/"activity"). */
    val seatFrames = LinkedHashMap<Int, Triple<String, String, String>>()
    val titleNames = LinkedHashMap<Int, Pair<String, String>>()

    class Moment(val id: Int, val uid: Int, val content: String, val type: Int, val img: String) {
        val likes = HashSet<Int>()
    }

    class Banner(val img: String, val href: String, val title: String)

    val profiles = HashMap<Int, Profile>()

    /** (follower uid, followed uid) pairs. */
    val follows = LinkedHashSet<Pair<Int, Int>>()
    val moments = ArrayList<Moment>()
    val banners = ArrayList<Banner>()

    /** Room owner uid -> command ("blacklist", "nowords", "admin") -> uids with join time (unix s). */
    val roomLists = HashMap<Int, HashMap<String, LinkedHashMap<Int, Long>>>()

    val careers = listOf(
        "互联网" to listOf("程序员", "产品经理", "设计师"),
        "教育" to listOf("教师", "学生"),
        "服务" to listOf("厨师", "店员", "司机")
    )
    val interestTags = listOf(
        Triple("1", "运动", listOf("11" to "跑步", "12" to "篮球", "13" to "游泳")),
        Triple("2", "音乐", listOf("21" to "流行", "22" to "摇滚", "23" to "古典"))
    )
    val yySigns = listOf("你好，很高兴认识你", "今天的心情像晴天", "来听听我的声音吧")

    private val pageSize = 20

    fun profile(uid: Int) = profiles.getOrPut(uid) { Profile() }

    private fun user(id: String) = backend.users.firstOrNull { it.uid.toString() == id }

    /** The caller: by its "uid" field, else by its token. */
    private fun caller(c: Backend.Call) = user(c["uid"]) ?: backend.userOf(c)

    private fun isFollowing(from: Int, to: Int) = follows.contains(from to to)

    /** from follows (on) or stops following to; as the service keeps them together, to is also in (or off) from's IM friend list. */
    fun follow(from: Int, to: Int, on: Boolean) {
        if (on) follows.add(from to to) else follows.remove(from to to)
        val me = backend.chat.imPrefix + from
        val other = backend.chat.imPrefix + to
        Handler(Looper.getMainLooper()).post {
            V2TIMManager.getInstance().runAs(me) {
                if (on) V2TIMManager.getFriendshipManager().addFriend(
                    V2TIMFriendAddApplication(other).apply { addType = V2TIMFriendshipManager.V2TIM_FRIEND_TYPE_SINGLE }, null)
                else V2TIMManager.getFriendshipManager().deleteFromFriendList(listOf(other), V2TIMFriendshipManager.V2TIM_FRIEND_TYPE_SINGLE, null)
            }
        }
    }

    private fun userCard(u: Backend.User, me: Int) = mapOf(
        "uid" to u.uid.toString(), "nickname" to u.nickname, "avatar" to u.avatar,
        "sign" to profile(u.uid).sign, "isFollow" to isFollowing(me, u.uid)
    )

    /** The user's live room while it is live (ShellRoutes keeps the rooms), else null. */
    private fun liveRoom(u: Backend.User) = backend.shell.liveRooms.firstOrNull { it.host.uid == u.uid && it.live }?.let { backend.shell.liveModel(it) }

    /** 1 when the user hosts an open voice room (a search row then enters it), else 0. */
    private fun hostsVoiceRoom(u: Backend.User) = if (backend.shell.voiceRoomOf(u.uid) != null) 1 else 0

    private fun host(u: Backend.User) = mapOf("uid" to u.uid.toString(), "username" to u.nickname, "avatar" to u.avatar)

    private fun <T> page(list: List<T>, page: Int): Pair<List<T>, Int> {
        val p = if (page < 1) 1 else page
        val from = minOf((p - 1) * pageSize, list.size)
        val to = minOf(from + pageSize, list.size)
        return list.subList(from, to) to (if (to < list.size) p + 1 else -1)
    }

    private fun listReply(list: List<Any>, page: Int): Backend.ListReply {
        val (items, npi) = page(list, page)
        // The app replaces its list when total is "1" (the first page) and appends otherwise.
        return Backend.ListReply(200, "ok", items, (if (page < 1) 1 else page).toString(), npi)
    }

    /** What the user received (charm) or sent (wealth) in the period: 1/"daily" today, 2/"week" 7 days, 3/"month" 30 days. */
    private fun amount(uid: Int, received: Boolean, period: String): Long {
        val day = 24 * 3600 * 1000L
        val today = System.currentTimeMillis() / day * day
        val since = today - day * when (period) { "2", "week" -> 6; "3", "month" -> 29; else -> 0 }
        return profile(uid).gifts.filter { it.type == (if (received) 1 else 2) && it.at >= since }.sumOf { it.price * it.num }
    }

    private fun rankRows(users: List<Backend.User>, amount: (Backend.User) -> Long): List<Map<String, Any>> {
        val sorted = users.filter { amount(it) > 0 }.sortedByDescending(amount)
        return sorted.mapIndexed { i, u ->
            mapOf(
                "uid" to u.uid.toString(), "nickname" to u.nickname, "avatar" to u.avatar,
                "level" to level(profile(u.uid).exp), "amount" to amount(u), "numval" to amount(u).toString(),
                "diff_numval" to (if (i == 0) "0" else (amount(sorted[i - 1]) - amount(u)).toString())
            )
        }
    }

    /** The sign of a "y-m-d" birthday, "" for none. */
    private fun constellation(birthday: String): String {
        val (m, d) = birthday.split("-").map { it.toIntOrNull() ?: 0 }.let { (it.getOrNull(1) ?: 0) to (it.getOrNull(2) ?: 0) }
        if (m !in 1..12 || d !in 1..31) return ""
        // The day of each month from which its second sign runs (January 20: 水瓶).
        val from = intArrayOf(20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22)[m - 1]
        return "摩羯水瓶双鱼白羊金牛双子巨蟹狮子处女天秤天蝎射手".chunked(2)[(if (d >= from) m else m - 1) % 12] + "座"
    }

    /** Level n is reached at 100 * n * n experience. */
    fun level(exp: Long): Int {
        var n = 0
        while (100L * (n + 1) * (n + 1) <= exp) n++
        return n
    }

    private fun moment(m: Moment, me: Int): Map<String, Any> {
        val u = backend.users.first { it.uid == m.uid }
        return mapOf(
            "id" to m.id.toString(), "avatar" to u.avatar, "nickname" to u.nickname, "sign" to m.content,
            "img" to m.img, "content" to (if (m.type == 2) m.img else m.content), "type" to (if (m.type == 2) "2" else "1"),
            "point" to m.likes.size.toString(), "is_point" to (if (me in m.likes) 1 else 2)
        )
    }

    fun register(): Backend = backend.apply {
        // Mine page, profile editing
        route("/q100/getUserInfo") { c ->
            val u = caller(c) ?: return@route fail(1001, "登录信息已过期")
            ok(mapOf(
                "uid" to u.uid, "nickname" to u.nickname, "avatar" to u.avatar, "sex" to u.sex,
                "is_tourist" to u.tourist, "avatarstatus" to 0, "authstatus" to 0, "authName" to "",
                "level" to level(profile(u.uid).exp).toString(), "vip_level" to (backend.shell.vipLevels[u.uid] ?: 0).toString(), "noble_status" to backend.shell.isNoble(u.uid),
                "sign" to profile(u.uid).sign,
                "concern" to follows.count { it.first == u.uid }.toString(), "fans" to follows.count { it.second == u.uid }.toString(),
                "room_id" to (backend.shell.voiceRoomOf(u.uid)?.id?.toString() ?: "0")
            ))
        }
        // The mine page's tourist tip: a tourist binds a phone number with an SMS code
        route("/live/bindMobilePhone") { c ->
            val u = caller(c) ?: return@route fail(1001, "登录信息已过期")
            val sent = sms[c["smsid"]]
            if (sent == null || sent.phone != c["cellphone"] || sent.code != c["code"]) return@route fail(400, "验证码错误")
            if (users.any { it.phone == sent.phone && it !== u }) return@route fail(400, "该手机号已绑定其他账号")
            sms.remove(c["smsid"])
            u.phone = sent.phone
            u.tourist = 0
            ok(null)
        }
        route("/q100/getMultInfo") { c ->
            val u = caller(c) ?: return@route fail(1001, "登录信息已过期")
            val p = profile(u.uid)
            ok(mapOf(
                "uid" to u.uid, "nickname" to u.nickname, "avatar" to u.avatar, "avatarstatus" to 0, "sex" to u.sex,
                "age" to p.age, "sign" to p.sign, "province" to p.province, "city" to p.city, "height" to p.height,
                "weight" to p.weight, "occupation" to p.occupation, "constellation" to p.constellation,
                "yy_sign" to p.yySign, "yy_sign_seconds" to p.yySignSeconds, "interest_tag" to p.tags.toList(),
                "photo_list" to backend.base.photoList(u.uid)
            ))
        }
        route("/q100/updateUserInfo") { c ->
            val u = caller(c) ?: return@route fail(1001, "登录信息已过期")
            // An avatar upload (multipart, field "avatar") changes the avatar only.
            if (c["avatar"].isNotEmpty()) {
                u.avatar = "${c.host.let { "http://$it" }}/avatar/${u.uid}/${c["avatar"]}"
                return@route ok(mapOf("avatar" to u.avatar, "avatarstatus" to "0"))
            }
            if (c["nickname"].isBlank()) return@route fail(400, "昵称不能为空")
            val p = profile(u.uid)
            u.nickname = c["nickname"]; u.sex = c["sex"].ifEmpty { u.sex }
            p.age = c["age"]; p.constellation = constellation(p.age); p.sign = c["sign"]; p.height = c["height"]; p.weight = c["weight"]; p.occupation = c["occupation"]
            if (c["province"].isNotEmpty()) { p.province = c["province"]; p.city = c["city"] }
            ok(mapOf("nickname" to u.nickname, "avatar" to u.avatar, "sex" to u.sex, "sign" to p.sign, "age" to p.age))
        }
        route("/q100/getOccupationList") { _ ->
            Backend.ListReply(200, "ok", careers.map { (text, list) -> mapOf("text" to text, "list" to list) }, "1", -1)
        }
        route("/q100/getUserInterestTag") { c ->
            val mine = caller(c)?.let { profile(it.uid).tags } ?: emptySet<String>()
            Backend.ListReply(200, "ok", interestTags.map { (id, name, items) ->
                mapOf("tag_id" to id, "tag_name" to name, "list" to items.map { (tid, tname) ->
                    mapOf("tag_id" to tid, "tag_name" to tname, "pid" to id.toInt(), "bigTag" to 0, "is_select" to (if (tname in mine) 1 else 0))
                })
            }, "1", -1)
        }
        route("/q100/updateUserInterestTag") { c ->
            val u = caller(c) ?: return@route fail(1001, "登录信息已过期")
            val names = interestTags.flatMap { it.third }.toMap()
            val ids = c["tag_ids"].split(",").filter { it in names }
            if (ids.isEmpty()) return@route fail(400, "未选择标签")
            profile(u.uid).tags = ids.mapTo(LinkedHashSet()) { names.getValue(it) }
            ok(null)
        }
        route("/q100/getYYSign") { _ -> Backend.ListReply(200, "ok", yySigns, "1", -1) }
        route("/media/deleteUserMedia") { c ->
            val u = caller(c) ?: return@route fail(1001, "登录信息已过期")
            // The "uid" field carries the media type: 1 album photos (BaseRoutes), 2 the voice signature.
            if (c["uid"] == "1") return@route backend.base.deletePhotos(u.uid, c["ids"])
            profile(u.uid).apply { yySign = ""; yySignSeconds = 0 }
            ok(null)
        }
        route("/q100/gift_detail") { c ->
            val u = caller(c) ?: return@route fail(1001, "登录信息已过期")
            val list = profile(u.uid).gifts.filter { it.type.toString() == c["type"] }.asReversed()
            val (rows, _) = page(list, c["page"].toIntOrNull() ?: 1)
            // The app takes npi -1 on a later page as "no more": it is -1 once a page comes back empty.
            mapOf("code" to 200, "message" to "ok", "npi" to (if (rows.isEmpty()) -1 else (c["page"].toIntOrNull() ?: 1) + 1),
                "data" to mapOf("grab_num" to list.sumOf { it.num }.toString(), "price_num" to list.sumOf { it.price * it.num }.toString(),
                "list" to rows.map { g ->
                    val o = users.firstOrNull { it.uid == g.other }
                    mapOf("uid" to g.other.toString(), "nickname" to (o?.nickname ?: ""), "avatar" to (o?.avatar ?: ""),
                        "grab_name" to g.name, "num" to g.num.toString(), "price" to g.price.toString(), "time" to g.time)
                }))
        }
        route("/q100/seatFrameList") { c ->
            val u = caller(c) ?: return@route fail(1001, "登录信息已过期")
            val mine = profile(u.uid).seats
            fun group(g: String) = seatFrames.filter { it.value.third == g }.map { (id, f) ->
                mapOf("lid" to id, "title" to f.first, "avatar" to f.second, "is_get" to (if (id in mine) 1 else 0), "is_use" to (if (mine[id] == true) 1 else 0))
            }
            ok(mapOf("vip" to group("vip"), "activity" to group("activity")))
        }
        route("/q100/useSeatFrame") { c ->
            val u = caller(c) ?: return@route fail(1001, "登录信息已过期")
            val mine = profile(u.uid).seats
            val id = c["lid"].toIntOrNull()?.takeIf { it in mine } ?: return@route fail(400, "未获得该座驾")
            // is_cancel 0 wears it (taking off any other), 1 takes it off.
            mine.keys.forEach { mine[it] = false }
            if (c["is_cancel"] == "0") mine[id] = true
            ok(null)
        }
        route("/q100/userLabelList") { c ->
            val u = caller(c) ?: return@route fail(1001, "登录信息已过期")
            val mine = profile(u.uid).titles
            Backend.ListReply(200, "ok", titleNames.map { (id, t) ->
                mapOf("lid" to id, "title" to t.first, "avatar" to t.second, "periods_text" to "",
                    "is_get" to (if (id in mine) 1 else 0), "is_use" to (if (mine[id] == true) 1 else 0))
            }, titleNames.size.toString(), -1)
        }
        route("/q100/useLabel") { c ->
            val u = caller(c) ?: return@route fail(1001, "登录信息已过期")
            val mine = profile(u.uid).titles
            val id = c["lid"].toIntOrNull()?.takeIf { it in mine } ?: return@route fail(400, "未获得该称谓")
            mine.keys.forEach { mine[it] = false }
            if (c["is_cancel"] == "0") mine[id] = true
            ok(null)
        }
        route("/q100/getLevelInfo") { c ->
            val u = user(c["uid"]) ?: return@route fail(400, "用户不存在")
            val p = profile(u.uid)
            val lev = level(p.exp); val charmLev = level(p.charmExp)
            ok(mapOf(
                "avatar" to u.avatar, "lev" to lev.toString(), "exp" to p.exp.toString(),
                "nextexp" to (100L * (lev + 1) * (lev + 1) - p.exp).toString(), "charm_lev" to charmLev.toString(),
                "charm_exp" to p.charmExp.toString(), "charm_nextexp" to (100L * (charmLev + 1) * (charmLev + 1) - p.charmExp).toString()
            ))
        }

        // Search, follow, profiles
        route("/q100/startSearch") { c ->
            val me = caller(c)?.uid ?: 0
            val kws = c["kws"].trim()
            if (kws.isEmpty()) return@route fail(400, "请输入搜索内容")
            val found = users.filter { it.uid != me && (it.uid.toString() == kws || it.nickname.contains(kws, true)) }
            if (found.isEmpty()) return@route fail(404, "没有搜索到相关结果")
            listReply(found.map { userCard(it, me) + ("is_yy" to hostsVoiceRoom(it)) + ("avroom" to liveRoom(it)) }, c["page"].toIntOrNull() ?: 1)
        }
        route("/q100/getInterested") { c ->
            val me = caller(c)?.uid ?: 0
            Backend.ListReply(200, "ok", users.filter { it.uid != me && !isFollowing(me, it.uid) }.take(10).map { userCard(it, me) + ("is_yy" to hostsVoiceRoom(it)) }, "1", -1)
        }
        route("/q100/getBrowseList") { c ->
            val list = c["uids"].split(",").distinct().mapNotNull { user(it) }
            Backend.ListReply(200, "ok", list.map { u -> liveRoom(u)?.let { mapOf("status" to 1, "livedata" to it) }
                ?: mapOf("status" to 0, "livedata" to mapOf("host" to host(u))) }, "1", -1)
        }
        route("/q100/follow") { c ->
            val me = caller(c) ?: return@route fail(1001, "登录信息已过期")
            val other = user(c["followuid"]) ?: return@route fail(400, "用户不存在")
            if (other.uid == me.uid) return@route fail(400, "不能关注自己")
            follow(me.uid, other.uid, c["type"] != "cancel")
            ok(null)
        }
        route("/q100/getFollowList") { c ->
            val of = user(c["uid"]) ?: return@route fail(400, "用户不存在")
            val me = user(c["mid"])?.uid ?: 0
            listReply(follows.filter { it.first == of.uid }.mapNotNull { f -> user(f.second.toString())?.let { userCard(it, me) } },
                c["page"].toIntOrNull() ?: 1)
        }
        route("/q100/getFansList") { c ->
            val of = user(c["uid"]) ?: return@route fail(400, "用户不存在")
            val me = user(c["mid"])?.uid ?: 0
            listReply(follows.filter { it.second == of.uid }.mapNotNull { f -> user(f.first.toString())?.let { userCard(it, me) } },
                c["page"].toIntOrNull() ?: 1)
        }
        route("/q100/getHomePageInfo") { c ->
            val u = user(c["uid"]) ?: return@route fail(400, "用户不存在")
            val me = user(c["muid"])?.uid ?: 0
            val p = profile(u.uid)
            val room = backend.room.rooms.values.firstOrNull { !it.closed && u.uid in it.online }
            ok(mapOf(
                "uid" to u.uid, "nickname" to u.nickname, "avatar" to u.avatar, "sex" to u.sex, "vip_level" to "0",
                "level" to level(profile(u.uid).exp).toString(), "goodnum_type" to 0, "myconcern" to isFollowing(me, u.uid),
                "concern" to follows.count { it.first == u.uid }.toString(), "fans" to follows.count { it.second == u.uid }.toString(),
                "sign" to profile(u.uid).sign, "invester" to emptyList<Any>(), "charm_level" to level(profile(u.uid).charmExp).toString(),
                "photo_list" to backend.base.photoList(u.uid), "interest_tag" to profile(u.uid).tags.toList(), "rankThreeList" to emptyList<Any>(),
                "height" to p.height, "weight" to p.weight, "city" to p.city, "constellation" to p.constellation,
                "occupation" to p.occupation, "yy_sign" to p.yySign,
                // room_type 2: in a voice room, which the page offers to follow into
                "room_type" to (if (room == null) 0 else 2), "room_id" to room?.id?.toString(),
                "room_switch_tips" to room?.let { "TA正在「${it.name}」，是否跟随进入？" }
            ))
        }

        // Rankings: the anchor board sorts by charm, the wealth board by wealth
        route("/q100/getRankList") { c ->
            val rows = rankRows(users) { amount(it.uid, c["posi"] == "consume", c["type"]) }
            Backend.ListReply(200, "ok", rows, rows.size.toString(), -1)
        }
        route("/voice/chat/rank") { c ->
            val rows = rankRows(users) { amount(it.uid, c["posi"] == "1", c["type"]) }
            ok(mapOf("total" to rows.size.toString(), "list" to rows))
        }

        // Moments
        route("/allactivity/MT_dynamic_content") { c ->
            val me = caller(c)?.uid ?: 0
            val list = moments.asReversed().filter { if (c["type"] == "2") it.type == 2 else it.type != 2 }
            listReply(list.map { moment(it, me) }, c["page"].toIntOrNull() ?: 1)
        }
        route("/allactivity/JL_dynamic_point") { c ->
            val me = caller(c) ?: return@route fail(1001, "登录信息已过期")
            val m = moments.firstOrNull { it.id.toString() == c["id"] } ?: return@route fail(400, "动态不存在")
            if (c["type"] == "1") m.likes.add(me.uid) else m.likes.remove(me.uid)
            ok(null)
        }
        route("/q100/lunbo") { _ ->
            Backend.ListReply(200, "ok", banners.map { mapOf("img" to it.img, "href" to it.href, "title" to it.title) }, banners.size.toString(), -1)
        }
        route("/App/putMoment") { c ->
            val u = caller(c) ?: return@route fail(1001, "登录信息已过期")
            val type = c["mine_type"].toIntOrNull() ?: 0
            if (c["content"].isBlank()) return@route fail(400, "请输入您要发送的动态")
            // An upload sends its pictures as "photo[]" (or the video and its cover as "video[]").
            val files = (if (type == 2) c["video[]"] else c["photo[]"]).split(",").filter { it.isNotEmpty() }
            if (type != 0 && files.isEmpty()) return@route fail(400, "请选择图片或视频")
            moments.add(Moment(moments.size + 1, u.uid, c["content"], type, files.firstOrNull() ?: ""))
            ok(mapOf("id" to moments.size.toString()))
        }

        // Room managers: blacklist, muted and admins of a room owner
        route("/live/groupmanage") { c -> managerList(c, c["command"]) }
        route("/live/getGroupManage") { c -> managerChange(c, c["command"]) }
        route("/live/groupadminList") { c -> managerList(c, "admin") }
        route("/live/groupadmin") { c ->
            val owner = caller(c) ?: return@route fail(1001, "登录信息已过期")
            val target = user(c["adminUid"]) ?: return@route fail(400, "用户不存在")
            val set = roomLists.getOrPut(owner.uid) { HashMap() }.getOrPut("admin") { LinkedHashMap() }
            if (c["type"] == "del") set.remove(target.uid) else set[target.uid] = System.currentTimeMillis() / 1000
            ok(null)
        }
    }

    private fun managerList(c: Backend.Call, command: String): Any {
        val owner = user(c["adminUid"]) ?: caller(c) ?: return Backend.Reply(400, "用户不存在", null)
        val list = roomLists[owner.uid]?.get(command)?.entries?.mapNotNull { (uid, time) ->
            user(uid.toString())?.let { mapOf("uid" to it.uid.toString(), "nickname" to it.nickname, "avatar" to it.avatar, "join_time" to time.toString()) }
        } ?: emptyList()
        return listReply(list, c["cpi"].toIntOrNull() ?: 1)
    }

    private fun managerChange(c: Backend.Call, command: String): Any {
        val owner = user(c["adminUid"]) ?: return Backend.Reply(400, "用户不存在", null)
        val target = user(c["dellUid"]) ?: return Backend.Reply(400, "用户不存在", null)
        val set = roomLists.getOrPut(owner.uid) { HashMap() }.getOrPut(command) { LinkedHashMap() }
        if (c["type"] == "del") set.remove(target.uid) else set[target.uid] = System.currentTimeMillis() / 1000
        return Backend.Reply(200, "ok", mapOf("uid" to target.uid.toString()))
    }
}

/**
 * The fields of a multipart/form-data body (an upload): text parts by name; file parts by name
 * with the file names sent, joined by commas. Empty for other bodies.
 */
internal fun multipartFields(contentType: String?, body: String): Map<String, String> {
    val boundary = contentType?.takeIf { it.startsWith("multipart/form-data") }?.substringAfter("boundary=", "")
        ?.trim('"') ?: return emptyMap()
    if (boundary.isEmpty()) return emptyMap()
    val fields = LinkedHashMap<String, String>()
    for (part in body.split("--$boundary").drop(1)) {
        val head = part.substringBefore("\r\n\r\n")
        val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: continue
        val file = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
        val value = file ?: part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
        fields[name] = fields[name]?.let { "$it,$value" } ?: value
    }
    return fields
}
