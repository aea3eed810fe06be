// Stand-in for the app's HTTP servers: the request and reply plumbing shared by every part
// (routing by original host and path, JSON bodies, the HfsResult envelope {code, msg, data}).
package standin

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import java.net.URLDecoder

/** A business refusal: answered with HTTP 200 and {code, msg, data: null}, as the app's servers do. */
class Refusal(val code: Int, override val message: String) : RuntimeException(message)

/** One part of the stand-in (a service family); it adds its endpoints to the routes. */
interface Part {
    fun register(routes: Routes, store: Store)
}

class Reply(val status: Int, val body: Any?, val headers: Map<String, String> = emptyMap())

/** A reply body sent as it is (a web page, a file) rather than as JSON. */
class Raw(val bytes: ByteArray, val contentType: String)

/** The HfsResult envelope: code 0 is success. */
fun ok(data: Any? = JsonObject(), headers: Map<String, String> = emptyMap(), msg: String = "") =
    Reply(200, mapOf("code" to 0, "msg" to msg, "data" to data), headers)

fun fail(code: Int, msg: String) = Reply(200, mapOf("code" to code, "msg" to msg, "data" to null))

val gson: Gson = GsonBuilder().serializeNulls().create()

/**
 * One request, addressed as /<original host>/<path>. Parameters are read from the JSON body, a
 * form body or the query string, in that order.
 */
class Call(val exchange: HttpExchange, val store: Store, val host: String, val path: String) {
    val method: String = exchange.requestMethod.uppercase()
    val pathParams = HashMap<String, String>()

    val query: Map<String, String> = parseForm(exchange.requestURI.rawQuery)

    /** The request body as it came (an upload's file bytes); [json] and [form] read it as text. */
    val bodyBytes: ByteArray = exchange.requestBody.readBytes()

    private val rawBody: String = bodyBytes.toString(Charsets.UTF_8)

    val json: JsonObject by lazy {
        val type = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        if (rawBody.isBlank() || type.contains("x-www-form-urlencoded")) JsonObject()
        else try {
            JsonParser.parseString(rawBody).let { if (it.isJsonObject) it.asJsonObject else JsonObject() }
        } catch (e: RuntimeException) {
            throw Refusal(1000, "请求格式错误")
        }
    }

    val form: Map<String, String> by lazy {
        val type = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        if (type.contains("x-www-form-urlencoded")) parseForm(rawBody) else emptyMap()
    }

    fun param(name: String): String? {
        val element: JsonElement? = json.get(name)
        if (element != null && !element.isJsonNull) {
            return if (element.isJsonPrimitive) element.asString else element.toString()
        }
        return form[name] ?: query[name] ?: pathParams[name]
    }

    fun string(name: String): String = param(name)?.trim().orEmpty()

    fun int(name: String, default: Int = 0): Int = param(name)?.trim()?.toIntOrNull() ?: default

    fun required(name: String): String =
        string(name).ifEmpty { throw Refusal(1000, "缺少参数 $name") }

    fun cookie(name: String): String? =
        exchange.requestHeaders["Cookie"].orEmpty()
            .flatMap { it.split(";") }
            .map { it.trim() }
            .firstOrNull { it.startsWith("$name=") }
            ?.substringAfter("=")

    /** The session named by the sid cookie (set at login), or null. */
    val session: Session?
        get() = cookie("sid")?.let { store.sessionBySid(it) }

    /** The logged-in account; refuses with 1101 when the call carries no live session. */
    fun requireAccount(): Account {
        val s = session ?: throw Refusal(1101, "未登录或登录已过期，请重新登录")
        return store.accountById(s.accountId) ?: throw Refusal(1101, "未登录或登录已过期，请重新登录")
    }

    companion object {
        fun parseForm(raw: String?): Map<String, String> =
            if (raw.isNullOrEmpty()) emptyMap()
            else raw.split("&").filter { it.isNotEmpty() }.associate {
                URLDecoder.decode(it.substringBefore("="), "UTF-8") to
                        URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
            }
    }
}

/**
 * The routing table: a route is a method and "<host>/<path>", where a path segment written
 * {name} matches any one segment and is read back with call.param(name). A trailing slash does
 * not count, so a service's "./" (its base URL itself) is the base path.
 */
class Routes {
    private class Route(val method: String, val host: String, val segments: List<String>, val handler: (Call) -> Reply)

    private val routes = ArrayList<Route>()

    fun add(method: String, hostAndPath: String, handler: (Call) -> Reply) {
        val host = hostAndPath.substringBefore("/")
        routes.add(Route(method.uppercase(), host, segments(hostAndPath.substringAfter("/", "")), handler))
    }

    fun get(hostAndPath: String, handler: (Call) -> Reply) = add("GET", hostAndPath, handler)
    fun post(hostAndPath: String, handler: (Call) -> Reply) = add("POST", hostAndPath, handler)
    fun put(hostAndPath: String, handler: (Call) -> Reply) = add("PUT", hostAndPath, handler)
    fun delete(hostAndPath: String, handler: (Call) -> Reply) = add("DELETE", hostAndPath, handler)

    /** Finds the handler for the call; 404 for an unknown path, 405 for a known path in another method. */
    fun dispatch(call: Call): Reply {
        val asked = segments(call.path)
        var pathKnown = false
        for (route in routes) {
            if (route.host != call.host || route.segments.size != asked.size) continue
            val params = HashMap<String, String>()
            val matches = route.segments.indices.all { i ->
                val s = route.segments[i]
                if (s.startsWith("{") && s.endsWith("}")) {
                    params[s.substring(1, s.length - 1)] = asked[i]; true
                } else s == asked[i]
            }
            if (!matches) continue
            pathKnown = true
            if (route.method != call.method) continue
            call.pathParams.putAll(params)
            return route.handler(call)
        }
        return if (pathKnown) Reply(405, mapOf("code" to 405, "msg" to "method not allowed", "data" to null))
        else Reply(404, mapOf("code" to 404, "msg" to "no such endpoint: ${call.host}${call.path}", "data" to null))
    }

    private fun segments(path: String) =
        path.split("/").filter { it.isNotEmpty() && it != "." }.map { URLDecoder.decode(it, "UTF-8") }
}
