package com.calrovel.backend

/**
 * The backend stand-in's endpoints of the shared base screens: the identity (anti-addiction) check,
 * the user's photo album (list, upload, delete) and the gift wall on the profile page. State lives
 * here; every answer is computed from the request and that state.
 */
class BaseRoutes(private val backend: Backend) {

    class Photo(val id: Int, val path: String)

    /** uid -> the name and id-card number the identity check accepted. */
    val identities = HashMap<Int, Pair<String, String>>()

    /** uid -> photos of the album, oldest first; at most [maxPhotos]. */
    val albums = HashMap<Int, ArrayList<Photo>>()

    /** Coins promised for passing the identity check (shown on the banner). */
    var identityCoins = 50

    private var nextPhoto = 1
    private val maxPhotos = 9
    private val pageSize = 20
    private val idCard = Regex("\\d{17}[\\dXx]")

    private fun user(id: String) = backend.users.firstOrNull { it.uid.toString() == id }

    fun album(uid: Int) = albums.getOrPut(uid) { ArrayList() }

    fun photoList(uid: Int): List<Map<String, String>> = album(uid).map { mapOf("media_id" to it.id.toString(), "path" to it.path) }

    /** Deletes the caller's photos whose ids are in the comma-separated [ids]; answers the ids removed. */
    fun deletePhotos(uid: Int, ids: String): Backend.Reply {
        val wanted = ids.split(",").map { it.trim() }.filter { it.isNotEmpty() }
        val removed = album(uid).filter { it.id.toString() in wanted }
        if (removed.isEmpty()) return backend.fail(400, "照片不存在")
        album(uid).removeAll(removed)
        return backend.ok(removed.joinToString(",") { it.id.toString() })
    }

    /** The gifts the user received, one row per gift with the count summed. */
    fun giftWall(uid: Int): List<Map<String, String>> = backend.outroom.profile(uid).gifts.filter { it.type == 1 }
        .groupBy { it.name }.map { (name, list) -> mapOf("img" to "", "grab_name" to name, "num" to list.sumOf { it.num }.toString()) }

    private fun listReply(list: List<Any>, page: Int): Backend.ListReply {
        val p = if (page < 1) 1 else page
        val from = minOf((p - 1) * pageSize, list.size)
        val to = minOf(from + pageSize, list.size)
        return Backend.ListReply(200, "ok", list.subList(from, to), list.size.toString(), if (to < list.size) p + 1 else -1)
    }

    fun register() = backend.apply {
        // Identity check: the banner asks whether the user passed it; the form submits name and id-card number
        route("/live/userAuthInfo") { c ->
            val u = user(c["uid"]) ?: return@route fail(400, "用户不存在")
            val done = u.uid in identities
            ok(mapOf("is_auth" to (if (done) "1" else "0"), "is_new" to (if (done) "0" else "1"), "send_coin" to identityCoins.toString()))
        }
        route("/Openauth/userCardRecognition") { c ->
            val u = userOf(c) ?: return@route fail(1001, "登录信息已过期")
            when {
                u.uid in identities -> fail(400, "已完成实名认证")
                c["name"].isBlank() -> fail(400, "请输入姓名")
                !idCard.matches(c["cardId"].trim()) -> fail(400, "身份证号码格式错误")
                identities.values.any { it.second.equals(c["cardId"].trim(), true) } -> fail(400, "该身份证已被认证")
                else -> {
                    identities[u.uid] = c["name"].trim() to c["cardId"].trim()
                    ok(null)
                }
            }
        }

        // Album: anyone's photos by uid; uploads go to the caller's own album (type 2 uploads the voice signature)
        route("/media/getUserMedia") { c ->
            val u = user(c["uid"]) ?: return@route fail(400, "用户不存在")
            listReply(photoList(u.uid), c["page"].toIntOrNull() ?: 1)
        }
        route("/media/uploadUserMedia") { c ->
            val u = userOf(c) ?: return@route fail(1001, "登录信息已过期")
            val files = c["media[]"].split(",").filter { it.isNotEmpty() }
            when {
                files.isEmpty() -> fail(400, "请选择照片")
                // type 2: the voice signature (one clip and its seconds), not an album photo
                c["type"] == "2" -> outroom.profile(u.uid).run {
                    yySign = "http://${c.host}/media/${u.uid}/voice_${files.first()}"; yySignSeconds = c["seconds"].toIntOrNull() ?: 0
                    ok(null)
                }
                album(u.uid).size + files.size > maxPhotos -> fail(400, "相册最多${maxPhotos}张照片")
                else -> {
                    files.forEach { album(u.uid).add(Photo(nextPhoto, "http://${c.host}/media/${u.uid}/${nextPhoto++}_$it")) }
                    ok(null)
                }
            }
        }

        // Guard ranking of an anchor (the rooms the anchor owns), biggest intimacy first, pageSize a page
        route("/q100/getGuardList") { c ->
            val anchor = user(c["auid"]) ?: return@route fail(400, "用户不存在")
            val now = System.currentTimeMillis() / 1000
            val size = c["pageSize"].toIntOrNull()?.takeIf { it > 0 } ?: pageSize
            val from = ((c["page"].toIntOrNull() ?: 1).coerceAtLeast(1) - 1) * size
            val rows = chat.guards.filterKeys { (chat.roomOwners[it] ?: it.toIntOrNull()) == anchor.uid }.values.flatten()
                .filter { it.expire > now }.sortedByDescending { it.intimacy }.drop(from).take(size)
                .mapNotNull { g -> user(g.uid.toString())?.let { mapOf("uid" to it.uid.toString(), "nickname" to it.nickname, "avatar" to it.avatar, "balance" to g.intimacy.toString()) } }
            ok(mapOf("list" to rows))
        }

        // Gift wall of the profile page
        route("/q100/getGiftWallList") { c ->
            val u = user(c["uid"]) ?: return@route fail(400, "用户不存在")
            listReply(giftWall(u.uid), c["page"].toIntOrNull() ?: 1)
        }
    }
}
