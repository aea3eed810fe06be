// Stand-in for the ad statistics server: AdService's logs (api.example/v1/ads/logs). It keeps the
// shows and clicks the app reports, and answers each batch with its id and how many logs the app
// gathers before it reports again.
package standin

import com.google.gson.JsonObject
import com.google.gson.JsonParser

class AdsPart : Part {

    override fun register(routes: Routes, store: Store) {
        val ads = AdLogs.of(store)
        routes.post("api.example/v1/ads/logs") { call ->
            call.requireAccount()
            val logs = JsonParser.parseString(call.bodyBytes.toString(Charsets.UTF_8)).asJsonArray.map { it.asJsonObject }
            if (logs.isEmpty()) throw Refusal(1000, "没有广告日志")
            val batch = synchronized(ads) { ads.logs += logs; "adlog-${++ads.batches}" }
            ok(mapOf("msgId" to batch, "limit" to REPORT_LIMIT))
        }
    }

    companion object {
        const val REPORT_LIMIT = 20
    }
}

/** The ad logs reported to a store, in the order they came. */
class AdLogs private constructor(val store: Store) {
    val logs = ArrayList<JsonObject>()
    var batches = 0

    companion object {
        @Volatile
        private var current: AdLogs? = null

        fun of(store: Store): AdLogs = current?.takeIf { it.store === store } ?: AdLogs(store).also { current = it }
    }
}
