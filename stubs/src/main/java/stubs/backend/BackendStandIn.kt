/*
 * Stand-in for the app's backend server, which can't be had here. A small HTTP server on loopback
 * (port from backend.properties) that does the work of each call the app makes, in memory: users,
 * verification and invitation codes, tokens, deposit wallets, recharge types, buy-USDT orders and
 * bank accounts. Connecting to a bank is outside work: a plain stand-in bank answers from the
 * settings. Tests and the README's start command start it in-process; a test may change settings.
 */
package stubs.backend

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.zallato.anttrading.http.HttpCode
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.Properties
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

object BackendStandIn {

    val settings = Properties().apply {
        BackendStandIn::class.java.getResourceAsStream("/backend.properties")!!.use { load(it) }
    }

    private class Refused(val code: Int, message: String) : Exception(message)

    private class User(val id: Int, val username: String, val password: String, val inviteCode: String, val waitingReview: Boolean) {
        var token = ""
        val wallets = LinkedHashMap<String, Wallet>()
        var pendingOrder: Map<String, String>? = null
    }

    private class Wallet(var address: String, var suggestReset: Boolean)

    private class BankAccount(val id: Int, val owner: User) {
        var fields: Map<String, Any?> = emptyMap()
        var onlineState = 0
        var connecting = false
        var pollsLeft = 0
        var smsToken: String? = null
        var smsChecks = 0
    }

    private val gson = Gson()
    private val random = SecureRandom()
    private val ids = AtomicInteger(1)
    private val users = ArrayList<User>()
    private val verifyCodes = HashMap<String, String>()
    private val accounts = HashMap<Int, BankAccount>()
    private var server: HttpServer? = null

    private fun setting(name: String): String = settings.getProperty(name)

    /** The code that the log showed for key: what a person reads there, for a test that plays one. */
    @Synchronized
    fun shownVerifyCode(key: String): String? = verifyCodes[key]

    @Synchronized
    fun start() {
        if (server != null) return
        users += User(ids.getAndIncrement(), setting("seed_username"), setting("seed_password"), setting("seed_invite_code"), false)
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), setting("port").toInt()), 0).apply {
            createContext("/") { handle(it) }
            executor = Executors.newCachedThreadPool { task -> Thread(task).apply { isDaemon = true } }
            start()
        }
        log("listening on 127.0.0.1:${setting("port")}")
    }

    private fun log(message: String) = println("[backend stand-in] $message")

    private fun handle(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val params: Map<String, Any?> = when {
            body.isBlank() -> emptyMap()
            body.trimStart().startsWith("{") -> gson.fromJson<Map<String, Any?>>(body, Map::class.java)
            else -> body.split("&").associate {
                val (key, value) = (it.split("=", limit = 2) + "").take(2).map { part -> URLDecoder.decode(part, "UTF-8") }
                key to value
            }
        }
        var status = 200
        val reply = try {
            synchronized(this) {
                mapOf("code" to 200, "msg" to "success", "data" to route(exchange, params))
            }
        } catch (e: Refused) {
            // The bank has not seen the SMS yet: answered as a gateway answers a slow bank.
            if (e.code == 503) status = 503
            mapOf("code" to e.code, "msg" to e.message)
        }
        val bytes = gson.toJson(reply).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(exchange: HttpExchange, params: Map<String, Any?>): Any? {
        val path = exchange.requestURI.path.trim('/')
        when (path) {
            "user/register_switch" -> return mapOf("register_switch" to setting("register_switch"))
            "user/verify_code" -> return verifyCode()
            "user/register" -> return register(params)
            "user/login" -> return login(params)
        }
        val token = exchange.requestHeaders.getFirst("token").orEmpty()
        val user = users.find { token.isNotEmpty() && it.token == token } ?: throw Refused(401, "Please log in again")
        val accountPath = Regex("account/(\\d+)(/state)?").matchEntire(path)
        return when {
            path == "wallet/topup" && setting("topup_trc20") == "0" && setting("topup_erc20") == "0" -> throw Refused(400, "Crypto top-up is closed")
            path == "wallet/topup" -> wallets(user).map { (type, wallet) ->
                mapOf("address" to wallet.address, "account_type" to type, "suggest_reset" to wallet.suggestReset)
            }
            path == "wallet/topup/reset" -> resetWallet(user, params["account_type"] as? String)
            path == "wallet/recharge_type" -> listOf("trc20", "erc20", "inr").associateWith { setting("topup_$it").toInt() }
            path == "usdt/rate" -> mapOf("buy_usdt_rate" to setting("buy_usdt_rate"), "buy_usdt_min_amount" to setting("buy_usdt_min_amount"))
            path == "usdt/order" -> createOrder(user, params["prepay"] as? String)
            path == "usdt/order/pending" -> user.pendingOrder
            path == "usdt/order/cancel" -> user.pendingOrder?.also { user.pendingOrder = null } ?: throw Refused(400, "There is no unpaid order")
            path == "account" -> saveAccount(BankAccount(ids.getAndIncrement(), user), params).also { accounts[it.id] = it }.let(::detail)
            path == "account/option" -> accountOption(account(user, (params["product_account"] as? Double)?.toInt()), params)
            accountPath == null -> throw Refused(404, "Unknown call $path")
            accountPath.groupValues[2].isNotEmpty() -> pollState(account(user, accountPath.groupValues[1].toInt()))
            exchange.requestMethod == "PUT" -> detail(saveAccount(account(user, accountPath.groupValues[1].toInt()), params))
            else -> detail(account(user, accountPath.groupValues[1].toInt()))
        }
    }

    private fun digits(count: Int) = (1..count).joinToString("") { random.nextInt(10).toString() }

    private fun verifyCode(): Map<String, String> {
        val key = UUID.randomUUID().toString()
        val code = digits(6)
        verifyCodes[key] = code
        // The stand-in has no mail or SMS channel: the code is shown here.
        log("verification code $code for key $key")
        return mapOf("key" to key)
    }

    private fun register(params: Map<String, Any?>): Map<String, String> {
        if (setting("register_switch") != "1") throw Refused(400, "Registration is closed")
        val code = verifyCodes.remove(params["verify_code_key"])
        if (code == null || code != params["verify_code"]) throw Refused(400, "Incorrect verification code")
        if (users.none { it.inviteCode == params["invite_code"] }) throw Refused(400, "Invalid invitation code")
        val username = params["username"] as String
        if (users.any { it.username == username }) throw Refused(400, "The account already exists")
        val review = setting("register_review") == "1"
        users += User(ids.getAndIncrement(), username, params["password"] as String, "ANT" + digits(6), review)
        return mapOf("username" to username, "waitting_review" to if (review) "1" else "0")
    }

    private fun login(params: Map<String, Any?>): Map<String, Any> {
        val user = users.find { it.username == params["username"] && it.password == params["password"] }
            ?: throw Refused(400, "Incorrect account or password")
        if (user.waitingReview) throw Refused(400, "The account is waiting for review")
        user.token = UUID.randomUUID().toString()
        return mapOf(
            "id" to user.id, "admin" to false, "chapterTops" to emptyList<Int>(), "coinCount" to 0,
            "collectIds" to emptyList<Int>(), "email" to if ("@" in user.username) user.username else "",
            "icon" to "", "nickname" to user.username, "password" to "", "token" to user.token, "type" to 0,
            "username" to user.username
        )
    }

    private fun newAddress(type: String): String {
        val base58 = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz"
        return if (type == "trc20") "T" + (1..33).map { base58[random.nextInt(base58.length)] }.joinToString("")
        else "0x" + (1..40).map { "0123456789abcdef"[random.nextInt(16)] }.joinToString("")
    }

    private fun wallets(user: User): Map<String, Wallet> {
        if (user.wallets.isEmpty()) {
            for (type in listOf("trc20", "erc20")) user.wallets[type] = Wallet(newAddress(type), setting("wallet_suggest_reset") == "1")
        }
        return user.wallets
    }

    private fun resetWallet(user: User, type: String?): Map<String, String> {
        val wallet = wallets(user)[type] ?: throw Refused(400, "Unknown wallet type")
        wallet.address = newAddress(type!!)
        wallet.suggestReset = false
        return mapOf("account_type" to type)
    }

    private fun createOrder(user: User, prepay: String?): Map<String, String> {
        val amount = prepay?.toDoubleOrNull() ?: throw Refused(400, "Please enter the amount")
        val minimum = setting("buy_usdt_min_amount")
        if (amount < minimum.toDouble()) throw Refused(400, "The amount is below the minimum of $minimum INR")
        if (user.pendingOrder != null) throw Refused(400, "You have an unpaid order")
        val order = mapOf(
            "ordernumber" to "BU" + System.currentTimeMillis() + digits(4),
            "amount" to String.format("%.2f", amount / setting("buy_usdt_rate").toDouble()),
            "prepay" to prepay
        )
        user.pendingOrder = order
        return order
    }

    private fun account(user: User, id: Int?): BankAccount =
        accounts[id]?.takeIf { it.owner == user } ?: throw Refused(404, "Account not found")

    private fun saveAccount(account: BankAccount, params: Map<String, Any?>): BankAccount {
        val fields = account.fields + params
        if ((fields["account_type"] as? String).isNullOrEmpty()) throw Refused(400, "Please choose the account type")
        val min = (fields["min_amount"] as? String)?.toDoubleOrNull()
        val max = (fields["max_amount"] as? String)?.toDoubleOrNull()
        if (min != null && max != null && min > max) throw Refused(400, "The minimum amount is above the maximum")
        account.fields = fields
        return account
    }

    private fun detail(account: BankAccount): Map<String, Any?> {
        val f = account.fields
        val appInfo = f["app_info"] as? Map<*, *> ?: emptyMap<String, Any>()
        val paymentTypes = (appInfo["payment_type"] as? List<*>)?.mapNotNull { (it as? Map<*, *>)?.get("payment_type") as? String }
        return mapOf(
            "account_type" to f["account_type"], "daily_limited_transaction" to f["daily_limited_transaction"],
            "daily_limited_volume" to f["daily_limited_volume"], "icon" to "", "app_info" to appInfo, "id" to account.id,
            "max_amount" to f["max_amount"], "min_amount" to f["min_amount"], "daily_available_volume" to f["daily_limited_volume"],
            "online_state" to account.onlineState, "background" to "",
            "bank_account_type" to (f["bank_account_type"] ?: ""), "useage_type" to f["useage_type"],
            "server_side_loading" to account.connecting, "account_no" to (appInfo["account_no"] ?: ""),
            "status" to ((f["status"] as? Double)?.toInt() ?: 1), "state" to 0, "payment_type" to paymentTypes,
            "today_deposit_amount" to "0"
        )
    }

    private fun issueSms(account: BankAccount): Map<String, Any> {
        account.smsToken = UUID.randomUUID().toString()
        account.smsChecks = 0
        return mapOf("send_sms" to true, "smsToken" to account.smsToken!!, "vmn" to setting("bank_vmn"))
    }

    private fun accountOption(account: BankAccount, params: Map<String, Any?>): Map<String, Any?> {
        val data = params["data"] as? Map<*, *> ?: emptyMap<String, Any>()
        return when (params["action"]) {
            "connect" -> {
                account.connecting = true
                account.pollsLeft = setting("bank_loading_polls").toInt()
                if (setting("bank_need_sms") == "1") log("bank OTP for account ${account.id}: ${setting("bank_otp")}")
                val answer = mapOf("need_loading" to true, "need_sms" to (setting("bank_need_sms") == "1"))
                if (setting("bank_send_sms") == "1") answer + issueSms(account) else answer
            }
            "verify_otp" -> when {
                data["otp"] != setting("bank_otp") -> throw Refused(400, "Incorrect OTP")
                setting("bank_send_sms") == "1" -> issueSms(account)
                else -> mapOf("send_sms" to false)
            }
            "sms_sent" -> when {
                account.smsToken == null || data["smsToken"] != account.smsToken -> throw Refused(400, "No SMS was asked for")
                account.smsChecks++ < setting("bank_sms_delay").toInt() -> throw Refused(503, "The SMS has not arrived yet")
                else -> emptyMap<String, Any>().also { account.smsToken = null }
            }
            "disconnect" -> emptyMap<String, Any>().also {
                account.connecting = false
                account.onlineState = 0
            }
            else -> throw Refused(400, "Unknown action")
        }
    }

    private fun pollState(account: BankAccount): Map<String, Any> {
        if (!account.connecting) {
            return mapOf("server_side_loading" to false, "hook_message" to "No connection is in progress", "status" to 0, "message" to "")
        }
        if (account.pollsLeft-- > 0) throw Refused(HttpCode.ERR_LOOP_ACCOUNT_STATE, "Connecting to the bank")
        account.connecting = false
        val status = setting("bank_result").toInt()
        if (status == 1) account.onlineState = 1
        val message = when (status) {
            1 -> "The bank account is connected"
            2 -> "The bank has not answered"
            else -> "The bank refused the connection"
        }
        return mapOf("status" to status, "message" to message)
    }
}
