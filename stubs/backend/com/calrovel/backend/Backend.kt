package com.calrovel.backend

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

/**
 * Stand-in for the app's HTTP backend, which can't be had: a small HTTP server on 127.0.0.1 with
 * its state in memory, answering the endpoints the app calls, each answer computed from the
 * request and the state. Replies are the app's envelope {code (200 ok), message, data}; list
 * replies add total and npi (the next page, -1 at the end).
 *
 * start() runs one on a free port and points the app at it through the setting calrovel.backend.
 */
class Backend private constructor() {

    class User(val uid: Int, var account: String, var password: String) {
        var token = ""
        var nickname = "user$uid"
        var avatar = ""
        var sex = "1"
        var phone = ""
        var tourist = 0
        var openId = ""
    }

    class Sms(val phone: String, val code: String)

    val users = ArrayList<User>()

    /** Server switches by "posi"; unknown ones are off. */
    val switches = HashMap<String, Boolean>()

    /** Users the billing stand-in has recorded a payment for; nothing but a test's own call adds one. */
    val paid = HashSet<Int>()

    /** SMS codes sent, by smsId. */
    val sms = HashMap<String, Sms>()
    private var smsSent = 0

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
    val url = "http://127.0.0.1:${server.address.port}"
    private val gson = Gson()
    private val routes = HashMap<String, (Call) -> Any>()

    /** One request: its form/query fields, its headers and the caller's own address. */
    class Call(val params: Map<String, String>, val token: String?, val host: String) {
        operator fun get(key: String) = params[key] ?: ""
    }

    class Reply(val code: Int, val message: String, val data: Any?)

    class ListReply(val code: Int, val message: String, val data: List<Any>, val total: String, val npi: Int)

    internal fun ok(data: Any?) = Reply(200, "ok", data)

    internal fun fail(code: Int, message: String) = Reply(code, message, null)

    /** Adds an endpoint; the area route files (e.g. OutroomRoutes) register theirs through it. */
    fun route(path: String, handler: (Call) -> Any) {
        routes[path] = handler
    }

    fun userOf(call: Call): User? {
        val token = call.token ?: call["token"]
        return users.firstOrNull { token.isNotEmpty() && it.token == token }
    }

    fun smsCode(phone: String): String? = sms.values.lastOrNull { it.phone == phone }?.code

    /** Users made by a sign-in whose reply is not sent yet (the reply says is_yyNewReg 1). */
    private val registered = HashSet<User>()

    private fun newUser(account: String, password: String) =
        User(10000 + users.size + 1, account, password).also { users.add(it); registered.add(it) }

    /** A new token for the user, and the login reply. */
    private fun login(user: User): Reply {
        user.token = UUID.randomUUID().toString()
        val isNew = registered.remove(user)
        return ok(mapOf(
            "uid" to user.uid.toString(), "token" to user.token, "sig" to "sig-${user.uid}",
            "level" to "1", "nickname" to user.nickname, "avatar" to user.avatar, "age" to "18",
            "sex" to user.sex, "havesendgrab" to false, "isagent" to false, "goodnum_type" to 0,
            "is_yyNewReg" to (if (isNew) 1 else 0)
        ))
    }

    /** The signed-in user's profile, from the state the other routes keep (levels, noble level, sign, follows, album, tags). */
    private fun profile(user: User) = outroom.profile(user.uid).let { p -> mapOf(
        "uid" to user.uid, "token" to user.token, "nickname" to user.nickname, "avatar" to user.avatar,
        "level" to outroom.level(p.exp).toString(), "vip_level" to (shell.vipLevels[user.uid] ?: 0).toString(),
        "noble_status" to shell.isNoble(user.uid), "charm_level" to outroom.level(p.charmExp).toString(), "is_tourist" to user.tourist,
        "sex" to user.sex, "sign" to p.sign, "mobile" to user.phone,
        "concern" to outroom.follows.count { it.first == user.uid }.toString(), "fans" to outroom.follows.count { it.second == user.uid }.toString(),
        "room_id" to (shell.voiceRoomOf(user.uid)?.id?.toString() ?: "0"),
        "photo_list" to base.photoList(user.uid), "interest_tag" to p.tags.toList(), "rankThreeList" to emptyList<Any>()
    ) }

    init {
        // Start screen
        routes["/app/hostConfig"] = {
            val base = "http://${it.host}"
            ok(mapOf(
                "gurl" to base, "zsapi" to base, "zsweb" to base, "zsstatic" to base,
                "live_key" to "", "live_licence" to "", "zsimPrefix" to "zs_", "zsimBigGroupID" to "big_group",
                "zsimAccountType" to 0, "zsimSdkAppId" to 0, "zsVoiceimPrefix" to "zs_",
                "zsVoiceimBigGroupID" to "voice_big_group", "zhichi" to mapOf("appKey" to "", "groupId" to ""),
                "headline_cost" to chat.headlineCost.toString()
            ))
        }
        routes["/q100/switchs"] = { ok(mapOf("switchs" to (switches[it["posi"]] ?: false))) }
        routes["/q100/qidong"] = { ok(emptyMap<String, Any>()) }
        routes["/app/getShowAdvConf"] = { ok(mapOf("isshow_adv" to 0, "isshow_adv_conf" to 0, "rate" to 0)) }
        // Billing stand-in: a user has paid only once a test's own call adds the uid to paid.
        routes["/live/isPotential"] = { c -> userOf(c)?.let { ok(mapOf("isPotential" to (it.uid !in paid))) } ?: fail(1001, "登录信息已过期") }

        // Sign-in
        routes["/live/login"] = { c ->
            val user = users.firstOrNull { it.account == c["account"] && it.account.isNotEmpty() }
            when {
                c["account"].isEmpty() || c["password"].isEmpty() -> fail(400, "请输入账号和密码")
                user == null -> login(newUser(c["account"], c["password"]))
                user.password != c["password"] -> fail(400, "账号或密码错误")
                else -> login(user)
            }
        }
        routes["/live/autoLogin"] = { c ->
            users.firstOrNull { it.uid.toString() == c["uid"] }?.let { login(it) } ?: fail(1001, "登录信息已过期")
        }
        routes["/live/touristlogin"] = { login(newUser("", "").apply { tourist = 1; nickname = "游客$uid" }) }
        routes["/live/openclientlogin"] = { c ->
            val openId = c["referer"] + ":" + c["token"]
            val user = users.firstOrNull { it.openId == openId }
                ?: newUser("", "").apply { this.openId = openId; nickname = c["nickname"]; avatar = c["headimgurl"]; sex = c["sex"] }
            login(user)
        }
        routes["/live/sendSmsOverseas"] = { c ->
            if (c["cellphone"].isEmpty()) fail(400, "请输入手机号")
            else {
                val id = (++smsSent).toString()
                sms[id] = Sms(c["cellphone"], (100000 + (Math.random() * 900000).toInt()).toString())
                ok(mapOf("smsId" to id))
            }
        }
        routes["/live/smsLogin"] = { c ->
            val sent = sms[c["cid"]]
            if (sent == null || sent.phone != c["cellphone"] || sent.code != c["code"]) fail(400, "验证码错误")
            else {
                sms.remove(c["cid"])
                login(users.firstOrNull { it.phone == sent.phone } ?: newUser("", "").apply { phone = sent.phone })
            }
        }

        // The signed-in user
        routes["/q100/settingcenter"] = { c -> userOf(c)?.let { ok(profile(it)) } ?: fail(1001, "登录信息已过期") }
        routes["/voice/user/userInfo"] = { c -> userOf(c)?.let { ok(profile(it)) } ?: fail(1001, "登录信息已过期") }
    }

    /** Mine page, profile, search, follows, rankings, moments, room managers. */
    val outroom: OutroomRoutes = OutroomRoutes(this).also { it.register() }
    val shell: ShellRoutes = ShellRoutes(this).also { it.register() }
    /** Private chat, broadcasts, making friends, emoji, gifts, diamonds, guards. */
    val chat: ChatGiftRoutes = ChatGiftRoutes(this).also { it.register() }
    /** Voice rooms: join, seats, heartbeats, speaking. */
    val room: RoomRoutes = RoomRoutes(this).also { it.register() }
    /** The room's dialogs: rankings, coin exchange, chest odds, recommended rooms, lucky gifts, music. */
    val dialogs: RoomDialogRoutes = RoomDialogRoutes(this).also { it.register() }
    /** Base screens: identity check, photo album, gift wall. */
    val base: BaseRoutes = BaseRoutes(this).also { it.register() }
    /** The room core: collecting a room, the room's online users. */
    val roomCore: RoomCoreRoutes = RoomCoreRoutes(this).also { it.register() }

    @Volatile private var lastAnswered = 0L
    private val answering = AtomicInteger()

    private fun handle(ex: HttpExchange) {
        answering.incrementAndGet()
        try { answer(ex) } finally { lastAnswered = System.currentTimeMillis(); answering.decrementAndGet() }
    }

    private fun answer(ex: HttpExchange) {
        val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val form = if (ex.requestHeaders.getFirst("Content-Type")?.startsWith("application/x-www-form-urlencoded") == true) body else ""
        val params = (listOfNotNull(ex.requestURI.rawQuery, form)).flatMap { it.split("&") }
            .filter { it.contains("=") }
            .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") } +
            multipartFields(ex.requestHeaders.getFirst("Content-Type"), body)
        val route = routes[ex.requestURI.path]
        val reply = try {
            synchronized(this) { route?.invoke(Call(params, ex.requestHeaders.getFirst("token"), ex.requestHeaders.getFirst("Host") ?: "")) }
        } catch (e: Exception) {
            fail(500, e.toString())
        }
        // a ByteArray is a file, sent as it is; Unit is a file that isn't there
        val bytes = if (reply is ByteArray) reply else (if (reply == null || reply == Unit) "" else gson.toJson(reply)).toByteArray()
        ex.responseHeaders.add("Content-Type", if (reply is ByteArray) "application/octet-stream" else "application/json; charset=utf-8")
        ex.sendResponseHeaders(if (reply == null || reply == Unit) 404 else 200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    /** Stops once the requests a test's screens still send as they close (leaving a room...) are answered. */
    fun stop() {
        val latest = System.currentTimeMillis() + 5000
        while ((answering.get() > 0 || System.currentTimeMillis() - lastAnswered < 300) && System.currentTimeMillis() < latest) Thread.sleep(20)
        server.stop(0)
    }

    companion object {
        const val SETTING = "calrovel.backend"

        /** Starts a backend on a free port and points the app at it (the setting calrovel.backend). */
        @JvmStatic
        fun start(): Backend = Backend().apply {
            server.createContext("/") { handle(it) }
            server.start()
            System.setProperty(SETTING, url)
        }
    }
}
