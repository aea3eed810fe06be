// Stand-in for the store's order and coupon servers (api.learning.example/v1/orders/, /v1/order-refunds/,
// /v1/coupons/, api.example/v2/orders/): the family's orders (the ones StorePart's package payments make), the after-sale
// applications of an order and their states (applied, reviewed by the school, which is a test's own
// call, OrderPart.review; confirmed by the family, or withdrawn), and the coupons by state.
package standin

import java.util.UUID

class OrderPart : Part {

    override fun register(routes: Routes, store: Store) {
        val shop = Shop.of(store)
        val api = "api.learning.example/v1"

        routes.get("$api/orders/list") { call ->
            val account = call.requireAccount()
            ok(window(shop.orders.filter { it.accountId == account.id }.sortedByDescending { it.createTime }, call).map { it.json() })
        }
        // One order (OrderV2Service), as a period record's detail shows it.
        routes.get("api.example/v2/orders/{id}") { call ->
            val account = call.requireAccount()
            val order = shop.orders.firstOrNull { it.id == call.string("id") && it.accountId == account.id }
                ?: throw Refusal(4004, "订单不存在")
            ok(mapOf("no" to order.no, "name" to order.name, "status" to order.status.toString(), "createTime" to order.createTime,
                    "amount" to order.amount, "originAmount" to order.amount,
                    "periods" to listOf(mapOf("level" to order.level, "amount" to order.periods))))
        }
        routes.get("$api/orders/after-sale-list") { call ->
            val account = call.requireAccount()
            ok(window(shop.refunds.filter { it.accountId == account.id }.sortedByDescending { it.createTime }, call).map { refund ->
                mapOf("id" to refund.id, "no" to refund.no, "name" to refund.order.name, "status" to refund.order.status,
                        "applyTime" to refund.createTime)
            })
        }
        // Only a paid order with no after-sale in progress can be taken back; it is then in after-sale.
        routes.post("$api/orders/{id}/refund") { call ->
            val account = call.requireAccount()
            val order = shop.orders.firstOrNull { it.id == call.string("id") && it.accountId == account.id }
                ?: throw Refusal(4004, "订单不存在")
            if (order.status != 1) throw Refusal(4030, "该订单当前不可申请退款")
            val tags = call.json.getAsJsonArray("tagReasons")?.map { it.asString }.orEmpty()
            if (tags.isEmpty()) throw Refusal(4031, "请选择退款原因")
            shop.refunds.add(Refund("rf" + UUID.randomUUID().toString().take(8), "SH" + (200000 + shop.refunds.size), order,
                    account.id, tags, call.string("reason"), store.clock(), shop.payments[order.paymentId]?.payThrough ?: 0))
            order.status = 2
            ok()
        }

        // The reply's "timestamp" header is the server's clock, which the list compares the review time with.
        routes.get("$api/order-refunds/list") { call ->
            val account = call.requireAccount()
            val all = shop.refunds.filter { it.accountId == account.id && it.order.id == call.string("orderId") }
                .sortedByDescending { it.createTime }
            ok(mapOf("total" to all.size, "list" to window(all, call).map { it.json() }),
                    mapOf("timestamp" to store.clock().toString()))
        }
        routes.get("$api/order-refunds/{id}") { call ->
            ok(refund(shop, call).json())
        }
        // What a reviewed application gives back (OrderService's refund-period, by the application's id).
        routes.get("$api/orders/{id}/refund-period") { call ->
            val refund = refund(shop, call)
            if (refund.status != "wait_confirm") throw Refusal(4033, "退费尚未审核")
            ok(refund.period())
        }
        // The family's confirmation of a reviewed refund; a bank card refund needs the card's details.
        routes.post("$api/order-refunds") { call ->
            val account = call.requireAccount()
            val refund = shop.refunds.firstOrNull { it.id == call.string("refundId") && it.accountId == account.id }
                ?: throw Refusal(4004, "售后单不存在")
            if (refund.status != "wait_confirm") throw Refusal(4033, "该退费无需确认")
            if (call.string("confirm") == "false") {
                refund.status = "cancel"
                refund.handleTime = store.clock()
                refund.order.status = 1
                return@post ok()
            }
            if (refund.bankCard) {
                if (!Regex("^\\d{16,19}$").matches(call.string("cardId"))) throw Refusal(4034, "银行卡号有误")
                if (listOf("location", "name", "bankName").any { call.string(it).isEmpty() }) throw Refusal(4035, "请填写完整的银行卡信息")
                refund.card = listOf("location", "cardId", "name", "bankName").associateWith { call.string(it) }
            }
            refund.status = "refunding"
            ok()
        }
        // Withdrawing: only an application nobody has handled yet; the order is paid again.
        routes.put("$api/order-refunds/{id}") { call ->
            val refund = refund(shop, call)
            if (refund.status != "pending_process") throw Refusal(4032, "退费已在处理中，无法取消")
            refund.status = "cancel"
            refund.handleTime = store.clock()
            refund.order.status = 1
            ok()
        }

        // Coupons: status 0 lists those still usable, any other status those used, expired or refunded.
        routes.get("$api/coupons") { call ->
            val account = call.requireAccount()
            val now = store.clock()
            val all = shop.coupons.filter { it.accountId == account.id }
                .filter { (call.int("status") == 0) == (it.useStatus == 0 && it.endTime > now) }
                .sortedByDescending { it.receiveTime }
            ok(mapOf("total" to all.size, "list" to window(all, call).map { it.json(now) }))
        }
    }

    companion object {
        // ---- hooks for tests: the school's side

        /**
         * The school's review of the order's application waiting to be handled: [consumed] of its
         * periods were taken, what they cost stays; the family then confirms the rest. False if none waits.
         */
        fun review(orderId: String, consumed: Int): Boolean {
            val store = StandInServer.store
            return synchronized(store) {
                val refund = Shop.of(store).refunds.firstOrNull { it.order.id == orderId && it.status == "pending_process" }
                    ?: return@synchronized false
                refund.consumerCost = refund.order.amount * consumed / maxOf(refund.order.periods, 1)
                refund.status = "wait_confirm"
                true
            }
        }

        /** The state of the order's latest application and the bank card it goes back to, if any. */
        fun refundOf(orderId: String): Pair<String, Map<String, String>?>? {
            val store = StandInServer.store
            return synchronized(store) {
                Shop.of(store).refunds.filter { it.order.id == orderId }.maxByOrNull { it.createTime }?.let { it.status to it.card }
            }
        }
    }

    private fun refund(shop: Shop, call: Call): Refund {
        val account = call.requireAccount()
        return shop.refunds.firstOrNull { it.id == call.string("id") && it.accountId == account.id }
            ?: throw Refusal(4004, "售后单不存在")
    }

    private fun <T> window(all: List<T>, call: Call): List<T> =
        all.drop(call.int("start").coerceAtLeast(0)).take(call.int("limit", 20).coerceAtLeast(0))
}

/**
 * An after-sale application of an order (OrderRefundRecordStatusDef: pending_process, wait_confirm,
 * refunding, success, cancel, fail). The review time is in minutes.
 */
class Refund(
    val id: String,
    val no: String,
    val order: Order,
    val accountId: String,
    val tags: List<String>,
    val reason: String,
    val createTime: Long,
    /** The channel the order was paid through (PayThrough); the money goes back through it. */
    val channel: Int
) {
    var status = "pending_process"
    var handleTime = 0L
    /** What the lessons taken cost, in cents; set by the review. */
    var consumerCost = 0L
    var card: Map<String, String>? = null

    private val throughName: String
        get() = when (channel) {
            11, 12, 14 -> "支付宝"
            21, 22, 23, 26 -> "微信"
            else -> "银行储蓄卡"
        }

    val bankCard: Boolean
        get() = throughName == "银行储蓄卡"

    fun json() = mapOf("id" to id, "no" to no, "orderName" to order.name, "type" to "退款", "status" to status,
            "createTime" to createTime, "handleTime" to handleTime, "toReviewTime" to REVIEW_MINUTES,
            "refunds" to listOf(mapOf("through" to channel, "amount" to order.amount - consumerCost)))

    /** RefundPeriod of the app. */
    fun period() = mapOf("orderName" to order.name, "payMoney" to order.amount, "consumerCost" to consumerCost,
            "serviceCost" to 0, "termCost" to 0, "taxCost" to 0, "isBankCard" to bankCard,
            "refunds" to listOf(mapOf("through" to throughName, "amount" to order.amount - consumerCost)))

    companion object {
        const val REVIEW_MINUTES = 30
    }
}

/** A coupon of an account (CouponsInfo: type 1 full-decrease, 2 full-present, 3 direct, 4 discount). */
class Coupon(
    val id: String,
    val accountId: String,
    val name: String,
    val type: Int,
    val match: Long,
    val back: Long,
    val startTime: Long,
    val endTime: Long,
    val receiveTime: Long,
    var useStatus: Int = 0,
    var useTime: Long = 0
) {
    fun json(now: Long) = mapOf(
        "couponId" to id, "couponInstanceId" to id, "useStatus" to if (useStatus == 0 && endTime <= now) 2 else useStatus,
        "useTime" to useTime, "refundTime" to 0, "receiveTime" to receiveTime, "payThroughs" to emptyList<Int>(),
        "couponInfo" to mapOf("name" to name, "type" to type, "termType" to 1,
            "typeInfo" to mapOf("matchType" to if (type == 2) 2 else 1, "match" to match, "backType" to if (type == 2 || type == 4) 2 else 1, "back" to back),
            "termTypeInfo" to mapOf("termStartTime" to startTime, "termEndTime" to endTime))
    )
}
