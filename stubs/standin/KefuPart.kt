// Stand-in for the 7moor customer-service server's work-order call (KeFuService, apis.7moor.com):
// a complaint is kept as a work order when its signature holds. The Authorization header is
// Base64 of "<account>:<yyyyMMddHHmmss>", sig the upper-case MD5 of account, the account's key and
// that time. Answers {code, message}, 200 on success, as the vendor's server does.
package standin

import com.google.gson.JsonObject
import java.security.MessageDigest
import java.util.Base64

class KefuPart : Part {

    /** A complaint as it was kept: the account it came under and the order as sent. */
    class WorkOrder(val account: String, val order: JsonObject)

    override fun register(routes: Routes, store: Store) {
        orders.clear()
        routes.post("apis.7moor.com/v20170704/business/handleBusiness/{accountId}") { call ->
            val auth = try {
                String(Base64.getDecoder().decode(call.exchange.requestHeaders.getFirst("Authorization").orEmpty().trim()), Charsets.UTF_8)
            } catch (e: IllegalArgumentException) {
                ""
            }
            val account = auth.substringBefore(":")
            val time = auth.substringAfter(":", "")
            val key = KEYS[account]
            if (key == null || time.isEmpty() || call.query["sig"] != md5(account + key + time)) {
                return@post Reply(200, mapOf("code" to 401, "message" to "签名错误"))
            }
            if (call.json.getAsJsonArray("fields")?.size() ?: 0 == 0) {
                return@post Reply(200, mapOf("code" to 400, "message" to "工单内容为空"))
            }
            orders.add(WorkOrder(account, call.json))
            Reply(200, mapOf("code" to 200, "message" to "成功"))
        }
    }

    private fun md5(text: String) =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02X".format(it) }

    companion object {
        /** The customer-service accounts the app signs with, and their keys. */
        private val KEYS = mapOf("YOUR_KEFU_ACCOUNT" to "YOUR_APP_KEY", "YOUR_KEFU_APP_ID" to "YOUR_KEFU_SECRET_KEY")

        /** The work orders kept since the stand-in last started. */
        val orders = java.util.concurrent.CopyOnWriteArrayList<WorkOrder>()
    }
}
