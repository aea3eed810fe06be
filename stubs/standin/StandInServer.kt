// Stand-in for the app's HTTP servers (backend.example, api-gateway.example, verify.example,
// version.example, appvm.example, live-control.example, the old app's www.tutor-site.example, ...): one
// HTTP server on 127.0.0.1 that serves every original host under a path prefix, so that
// https://backend.example/v1/users/sessions is asked as <base>/backend.example/v1/users/sessions, and
// beside it the old app's line server (standin.line.StandinLine). Data lives in memory (Store), seeded by Seed.
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object StandInServer {

    /** Each service family registers its endpoints from its own file; a new part is added here. */
    private val parts: List<() -> Part> = listOf(
        ::UsersPart,
        ::AgoraPart,
        ::ClassroomPart,
        ::UserCenterPart,
        ::LessonsPart,
        ::SliderCaptchaPart,
        ::StorePart,
        ::OrderPart,
        ::GrowthPart,
        ::HomeworkPart,
        ::ConfigPart,
        ::IMPart,
        ::KefuPart,
        ::VersionPart,
        ::ResourcesPart,
        ::StaffPart,
        ::WebPart,
        ::PracticePart,
        ::AskPart,
        ::AppointmentPart,
        ::AdsPart,
        ::SitePart
    )

    private var server: HttpServer? = null
    private var executor: ExecutorService? = null
    @Volatile
    private var routes = Routes()

    /** The data of the running stand-in; a fresh seeded store on each start. */
    var store = Store()
        private set

    /** "host:port" of the stand-in gate, handed out in the config gate list; null lists no gate. */
    @Volatile
    var gateAddress: String? = null

    /** The running stand-in gate, whose messages the IM part reads; null when none runs. */
    @Volatile
    var gate: standin.gate.StandinGate? = null

    /** "host:port" of the gate's audio (UDP) side, if it has one. */
    @Volatile
    var gateAudioAddress: String = ""

    /** The old app's line server, which the site part names as its message server. */
    @Volatile
    var line: standin.line.StandinLine? = null

    val linePort: Int?
        get() = line?.port

    /** Binds 127.0.0.1 on a free port and returns the base URL; a running stand-in is left as it is. */
    @Synchronized
    fun start(): String {
        server?.let { return baseUrl(it) }
        line = standin.line.StandinLine({ name, sid, type ->
            synchronized(store) {
                store.sessionBySid(sid)?.let { store.accountById(it.accountId) }
                    ?.takeIf { (it.loginName == name || it.phone == name) && it.userType.toString() == type }?.loginName
            }
        }, { synchronized(store) { store.releases[""]?.minVersionCode ?: 0 } }).apply { start() }
        store = Store().also { Seed.fill(it) }
        routes = Routes().also { r -> parts.forEach { it().register(r, store) } }
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        val pool = Executors.newCachedThreadPool { r -> Thread(r, "standin-http").apply { isDaemon = true } }
        http.executor = pool
        http.createContext("/") { exchange -> handle(exchange) }
        http.start()
        server = http
        executor = pool
        return baseUrl(http)
    }

    /** Starts the running stand-in over with a fresh seeded store, at the same address. */
    @Synchronized
    fun reset() {
        store = Store().also { Seed.fill(it) }
        routes = Routes().also { r -> parts.forEach { it().register(r, store) } }
    }

    @Synchronized
    fun stop() {
        line?.stop()
        line = null
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    val baseUrl: String?
        get() = server?.let { baseUrl(it) }

    private fun baseUrl(http: HttpServer) = "http://127.0.0.1:${http.address.port}"

    // ---- hooks for tests

    /** Adds an account that can log in at once (userType 1 teacher, 2 student, 3 parent). */
    fun addAccount(userType: Int, phone: String, password: String, name: String = "", loginName: String = phone): Account =
        synchronized(store) { store.addAccount(userType, phone, password, loginName, name) }

    /** The last SMS verification code sent to [phone], since no SMS can be sent. */
    fun vCodeFor(phone: String): String? =
        synchronized(store) { store.outbox.lastOrNull { it.phone == phone }?.code }

    /** Where the jigsaw piece of a slider captcha fits (x in image pixels), as a user would see it. */
    fun captchaAnswer(captchaId: String): Int? =
        synchronized(store) { store.captcha(captchaId)?.x }

    /** Publishes a release for a channel or app id ("" for any); clients below it are offered the update. */
    fun publishRelease(release: Release, channel: String = "") =
        synchronized(store) { store.releases[channel] = release }

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val raw = exchange.requestURI.rawPath.trimStart('/')
            val host = raw.substringBefore("/")
            val path = "/" + raw.substringAfter("/", "")
            synchronized(store) {
                val call = Call(exchange, store, host, path)
                try {
                    routes.dispatch(call)
                } catch (r: Refusal) {
                    fail(r.code, r.message)
                }
            }
        } catch (e: Exception) {
            Reply(500, mapOf("code" to 500, "msg" to (e.toString()), "data" to null))
        }
        val raw = reply.body as? Raw
        val bytes = raw?.bytes ?: gson.toJson(reply.body).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", raw?.contentType ?: "application/json; charset=utf-8")
        // A value of several lines goes out as that many headers (a login's two cookies).
        reply.headers.forEach { (k, v) -> v.lines().forEach { exchange.responseHeaders.add(k, it) } }
        if (exchange.requestMethod.equals("HEAD", ignoreCase = true)) {
            exchange.sendResponseHeaders(reply.status, -1)
            exchange.responseBody.close()
            return
        }
        exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
