// Stand-in for the app's backend: a small HTTP server on this machine (JDK com.sun.net.httpserver)
// that answers every call of the app's API services (ConfigApi, UserService, MjService, ApiService,
// CarouselApi, ShareRepository, TaskService) and takes the analytics uploads. It keeps users,
// invites, income, reports and ID checks in memory; config, review status, rewards and the city
// table come from config.json beside this file. NetConfig finds it through the setting
// "kldd.api.url".
package com.sm.kldd.stub.backend

import com.android.base.net.BaseResponse
import com.google.gson.GsonBuilder
import com.sm.kldd.sys.utils.idcard.IdCardValidator
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.Executors

object BackendStub {

    private const val CODE_UNAUTHORIZED = 401
    private const val CODE_NOT_FOUND = 404
    private const val CODE_BAD_REQUEST = 4000
    private const val CODE_INVALID_INVITE = 4001
    private const val CODE_REWARDED = 4003
    private const val CODE_NO_CITY = 4004

    private class Income(val amount: Int, val source: String, val fromUserId: Long, val time: Long)

    private class User(val id: Long, val accessKey: String, val device: String, val channel: String) {
        val nickname = "用户$id"
        val avatar = ""
        var logins = 0
        var masterId: Long = 0
        var realName = ""
        var idCard = ""
        val incomes = ArrayList<Income>()
        val rewardedTasks = HashSet<String>()
    }

    private class Report(val userId: Long, val type: String, val pkgName: String, val time: Long, val ad: List<String>)

    private class Reply(val code: Int, val message: String, val result: Any?)

    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val random = SecureRandom()
    private var server: HttpServer? = null
    private var data = JsonObject()
    private val users = LinkedHashMap<Long, User>()
    private val reports = ArrayList<Report>()

    /**
     * Starts the server on this machine's loopback address (port 0: a free port) with empty state
     * and returns the port.
     */
    @Synchronized
    fun start(port: Int = 0): Int {
        stop()
        data = loadData()
        users.clear()
        reports.clear()
        val httpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        httpServer.createContext("/") { exchange -> handle(exchange) }
        httpServer.executor = Executors.newSingleThreadExecutor()
        httpServer.start()
        server = httpServer
        return httpServer.address.port
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    /** The registered users' ids, in order of registration. */
    @Synchronized
    fun userIds(): List<String> {
        return users.keys.map { it.toString() }
    }

    /** The reports received ("type:pkgName", then ":posName:num" of an ad report), in order. */
    @Synchronized
    fun reports(): List<String> {
        return reports.map { (listOf(it.type, it.pkgName) + it.ad).joinToString(":") }
    }

    /**
     * config.json: the file named by the setting "kldd.backend.data", else the copy on the class
     * path, else the one in this source folder (run from the project folder).
     */
    private fun loadData(): JsonObject {
        val path = System.getProperty("kldd.backend.data")
        val stream = if (path != null) File(path).inputStream()
        else BackendStub::class.java.getResourceAsStream("config.json")
            ?: File("stubs/com/sm/kldd/stub/backend/config.json").inputStream()
        return stream.use { JsonParser.parseReader(InputStreamReader(it, Charsets.UTF_8)).asJsonObject }
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        if (path == "/sa") {
            // the analytics SDK's batches (form data: gzip, base64) are taken and not kept
            exchange.requestBody.readBytes()
            send(exchange, HttpURLConnection.HTTP_OK, "text/plain", "ok")
            return
        }
        val params = HashMap<String, String>()
        parseForm(exchange.requestURI.rawQuery, params)
        parseForm(String(exchange.requestBody.readBytes(), Charsets.UTF_8), params)
        val headers = exchange.requestHeaders
        val reply = synchronized(this) {
            when (path) {
                "/user/register", "/user/login" -> register(path == "/user/login", headers.getFirst("deviceId"), headers.getFirst("androidId"),
                    headers.getFirst("oaid"), headers.getFirst("channel"), headers.getFirst("product"))
                "/app/config" -> config(headers.getFirst("appId"))
                "/app/review" -> review(headers.getFirst("channel"))
                "/city" -> city(headers.getFirst("gps"))
                else -> {
                    val user = users.values.firstOrNull { it.accessKey == headers.getFirst("accessKey") }
                    if (user == null) {
                        Reply(CODE_UNAUTHORIZED, "登录已失效，请重新登录", null)
                    } else {
                        userCall(path, user, params, "http://" + headers.getFirst("Host") + "/")
                    }
                }
            }
        }
        send(exchange, HttpURLConnection.HTTP_OK, "application/json", gson.toJson(reply))
    }

    private fun userCall(path: String, user: User, params: Map<String, String>, baseUrl: String): Reply {
        return when (path) {
            "/invite/income" -> income(user)
            "/invite/carousel" -> carousel(user)
            "/invite/master" -> masterInfo(user, params["inviteCode"])
            "/invite/bind" -> bind(user, params["inviteCode"])
            "/share/url" -> ok(mapOf("shareUrl" to baseUrl + "share/invite?code=" + user.id))
            "/user/certificate" -> certificate(user, params["idCard"] ?: "", params["name"] ?: "")
            "/report" -> report(user, params["type"] ?: "", params["pkgName"] ?: "", listOfNotNull(params["posName"], params["num"]))
            "/task/reward" -> taskReward(user, params["taskId"] ?: "")
            else -> Reply(CODE_NOT_FOUND, "接口不存在: $path", null)
        }
    }

    private fun ok(result: Any): Reply {
        return Reply(BaseResponse.SUCCESS, "", result)
    }

    /**
     * One user per device (device id, else android id, else oaid): a device that registered
     * before gets its user back. The access key is "<product>_<userId>_<random>". A login also
     * answers the user's name and avatar and whether this is the user's first login.
     */
    private fun register(login: Boolean, deviceId: String?, androidId: String?, oaid: String?, channel: String?, product: String?): Reply {
        val device = listOf(deviceId, androidId, oaid).firstOrNull { !it.isNullOrEmpty() } ?: ""
        var user = if (device.isEmpty()) null else users.values.firstOrNull { it.device == device }
        if (user == null) {
            val id = (users.keys.maxOrNull() ?: (data.get("firstUserId").asLong - 1)) + 1
            val prefix = (product ?: "").filter { it.isLetterOrDigit() }.ifEmpty { "app" }
            val key = prefix + "_" + id + "_" + java.lang.Long.toHexString(random.nextLong())
            user = User(id, key, device, channel ?: "")
            users[id] = user
        }
        if (!login) return ok(mapOf("accessKey" to user.accessKey))
        user.logins++
        return ok(mapOf("accessKey" to user.accessKey, "nickName" to user.nickname, "photoUrl" to user.avatar,
            "newUser" to (user.logins == 1)))
    }

    /**
     * The config of the data file, with the tf switch of the data file filed under the caller's
     * app id (as AInit.parseConfigSwitch reads it).
     */
    private fun config(appId: String?): Reply {
        val conf = data.getAsJsonObject("conf").deepCopy()
        val switchConfig = JsonObject()
        switchConfig.add(appId ?: "", data.getAsJsonObject("switch").deepCopy())
        conf.add("switchConfig", switchConfig)
        return ok(conf)
    }

    private fun review(channel: String?): Reply {
        val review = data.getAsJsonObject("review")
        val channels = review.getAsJsonObject("channels")
        return ok(if (channel != null && channels.has(channel)) channels.get(channel) else review.get("default"))
    }

    /**
     * The nearest city of the table to the reported "lat,lon".
     */
    private fun city(gps: String?): Reply {
        val parts = (gps ?: "").split(",").mapNotNull { it.trim().toDoubleOrNull() }
        if (parts.size != 2 || (parts[0] == 0.0 && parts[1] == 0.0)) {
            return Reply(CODE_NO_CITY, "无法获取所在城市", null)
        }
        val nearest = data.getAsJsonArray("cities").map { it.asJsonObject }.minByOrNull {
            val dLat = it.get("lat").asDouble - parts[0]
            val dLon = (it.get("lon").asDouble - parts[1]) * Math.cos(Math.toRadians(parts[0]))
            dLat * dLat + dLon * dLon
        }!!
        return ok(mapOf("city" to nearest.get("name").asString))
    }

    private fun invite(name: String): Int {
        return data.getAsJsonObject("invite").get(name).asInt
    }

    private fun yuan(fen: Int): String {
        return String.format(Locale.US, "%.2f", fen / 100.0)
    }

    private fun startOfToday(): Long {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    private fun friendIncome(user: User): Int {
        return user.incomes.filter { it.source == "invite" || it.source == "commission" }.sumOf { it.amount }
    }

    private fun income(user: User): Reply {
        val master = users[user.masterId]
        val result = LinkedHashMap<String, Any?>()
        result["friendCount"] = users.values.count { it.masterId == user.id }
        result["userId"] = user.id.toString()
        result["amount"] = yuan(invite("inviteReward"))
        result["totalIncome"] = yuan(user.incomes.sumOf { it.amount })
        val today = startOfToday()
        result["today"] = mapOf("money" to yuan(user.incomes.filter { it.time >= today }.sumOf { it.amount }))
        result["countDay"] = mapOf("money" to yuan(friendIncome(user)))
        result["percent"] = invite("percent").toString()
        if (master != null) {
            val fromMe = master.incomes.filter { it.source == "commission" && it.fromUserId == user.id }.sumOf { it.amount }
            result["masterCountDay"] = mapOf("money" to yuan(fromMe))
            result["account"] = mapOf("nickname" to master.nickname, "avatar" to master.avatar)
        }
        return ok(result)
    }

    /**
     * Other users who have invited friends, most friends first.
     */
    private fun carousel(user: User): Reply {
        val list = users.values.filter { it.id != user.id }
            .map { inviter -> inviter to users.values.count { it.masterId == inviter.id } }
            .filter { it.second > 0 }
            .sortedByDescending { it.second }
            .take(10)
            .map { (inviter, count) ->
                mapOf("nickname" to inviter.nickname, "inviteCount" to count, "reward" to yuan(friendIncome(inviter)))
            }
        return ok(list)
    }

    /**
     * The inviter behind a code (a user id), or the reason it cannot be bound.
     */
    private fun findMaster(user: User, inviteCode: String?): Any {
        val master = users[inviteCode?.trim()?.toLongOrNull() ?: 0L]
        return when {
            user.masterId != 0L -> Reply(CODE_INVALID_INVITE, "你已绑定过邀请人~", null)
            master == null || master.id == user.id || master.masterId == user.id ->
                Reply(CODE_INVALID_INVITE, "请输入有效的邀请码~", null)
            else -> master
        }
    }

    private fun masterInfo(user: User, inviteCode: String?): Reply {
        val master = findMaster(user, inviteCode)
        if (master !is User) {
            return master as Reply
        }
        return ok(mapOf("masterId" to master.id.toString(), "masterName" to master.nickname,
            "name" to master.nickname, "avatar" to master.avatar))
    }

    /**
     * Binds the inviter: the binding user gets the bind reward, the inviter the invite reward.
     */
    private fun bind(user: User, inviteCode: String?): Reply {
        val master = findMaster(user, inviteCode)
        if (master !is User) {
            return master as Reply
        }
        val now = System.currentTimeMillis()
        user.masterId = master.id
        val bindReward = invite("bindReward")
        user.incomes.add(Income(bindReward, "bind", master.id, now))
        master.incomes.add(Income(invite("inviteReward"), "invite", user.id, now))
        return ok(mapOf("success" to true, "inviteAmount" to bindReward))
    }

    /**
     * An ID card number passes the app's own check (IdCardValidator), a name has 2 to 15 Chinese
     * characters (a middle dot allowed); one card serves one user.
     */
    private fun certificate(user: User, idCard: String, name: String): Reply {
        val id = idCard.trim().uppercase(Locale.US)
        val result = when {
            !Regex("[\\u4e00-\\u9fa5·]{2,15}").matches(name.trim()) -> "请输入正确的中文姓名"
            !IdCardValidator().isValid(id) -> "身份证号码无效，请核对后重新输入"
            users.values.any { it.id != user.id && it.idCard == id } -> "该身份证已被其他账号认证"
            else -> null
        }
        if (result != null) {
            return ok(mapOf("success" to false, "message" to result))
        }
        user.realName = name.trim()
        user.idCard = id
        return ok(mapOf("success" to true, "message" to "实名认证成功"))
    }

    private fun report(user: User, type: String, pkgName: String, ad: List<String>): Reply {
        if (type.isEmpty()) {
            return Reply(CODE_BAD_REQUEST, "缺少上报类型", null)
        }
        reports.add(Report(user.id, type, pkgName, System.currentTimeMillis(), ad))
        return ok(mapOf("type" to type, "count" to reports.count { it.userId == user.id && it.type == type }))
    }

    /**
     * Credits a task's reward once per user; the inviter gets its percent as commission.
     */
    private fun taskReward(user: User, taskId: String): Reply {
        if (taskId.isEmpty()) {
            return Reply(CODE_BAD_REQUEST, "缺少任务编号", null)
        }
        if (!user.rewardedTasks.add(taskId)) {
            return Reply(CODE_REWARDED, "任务奖励已领取", null)
        }
        val tasks = data.getAsJsonObject("tasks")
        val amount = (if (tasks.has(taskId)) tasks.get(taskId) else tasks.get("default")).asInt
        val now = System.currentTimeMillis()
        user.incomes.add(Income(amount, "task", user.id, now))
        val master = users[user.masterId]
        if (master != null) {
            master.incomes.add(Income(amount * invite("percent") / 100, "commission", user.id, now))
        }
        return ok(mapOf("taskId" to taskId.toIntOrNull(), "amount" to amount))
    }

    private fun parseForm(text: String?, into: MutableMap<String, String>) {
        if (text.isNullOrEmpty()) {
            return
        }
        text.split("&").filter { it.isNotEmpty() }.forEach {
            val index = it.indexOf('=')
            val key = if (index < 0) it else it.substring(0, index)
            val value = if (index < 0) "" else it.substring(index + 1)
            into[URLDecoder.decode(key, "UTF-8")] = URLDecoder.decode(value, "UTF-8")
        }
    }

    private fun send(exchange: HttpExchange, status: Int, type: String, body: String) {
        val bytes = body.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", "$type; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
