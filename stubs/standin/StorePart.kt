// Stand-in for the store's servers: payments (api.learning.example/v1/payments/, api.example/v2/payments/),
// the account's money (tuition balance, study beans, lesson periods) and its records. A payment is
// created unpaid; it is paid only when the payment service's notice arrives, which here is a test's
// own call (StorePart.confirmPayment), never the app. A payment the balance covers completes at once.
package standin

import com.google.gson.JsonObject
import java.util.UUID

class StorePart : Part {

    override fun register(routes: Routes, store: Store) {
        val shop = Shop.of(store)
        for (api in listOf("api.learning.example/v1/payments", "api.example/v2/payments")) {

            routes.get("$api/transactions/records") { call ->
                val account = call.requireAccount()
                ok(page(shop.entries(account, Book.FEE), call) + ("remainValue" to shop.wallet(account).fee))
            }
            routes.get("$api/study-beans/records") { call ->
                val account = call.requireAccount()
                ok(page(shop.entries(account, Book.BEAN), call) + ("remainValue" to shop.wallet(account).studyBean))
            }
            // The app stamps each period record with the server's clock, read from this header.
            routes.get("$api/periods/records") { call ->
                val account = call.requireAccount()
                val wallet = shop.wallet(account)
                val data = page(shop.entries(account, Book.PERIOD), call) +
                        mapOf("remainValue" to wallet.periods, "totalPeriod" to wallet.periodsBought)
                ok(data, mapOf("timestamp" to store.clock().toString()))
            }
            routes.get("$api/periods/records/{id}") { call ->
                val account = call.requireAccount()
                val entry = shop.entries(account, Book.PERIOD).firstOrNull { it.id == call.string("id") }
                    ?: throw Refusal(4004, "记录不存在")
                ok(shop.periodDetail(entry))
            }
            routes.get("$api/assets-brief") { call ->
                val wallet = shop.wallet(call.requireAccount())
                ok(mapOf("studyBean" to wallet.studyBean, "credit" to wallet.credit, "fee" to wallet.fee,
                        "remainValue" to wallet.periods))
            }
            routes.get("$api/goods-list") { call ->
                call.requireAccount()
                ok(mapOf("fee" to listOf(mapOf("no" to FEE_GOODS_NO, "name" to "学费", "price" to FEE_GOODS_PRICE)),
                        "studyBean" to emptyList<Any>(),
                        "standardClassPackage" to listOf(mapOf("no" to STANDARD_PACKAGE_GOODS_NO, "name" to "常规班")),
                        "teachingClassPackage" to listOf(mapOf("no" to TEACHING_PACKAGE_GOODS_NO, "name" to "教学班"))))
            }

            // A recharge of the tuition balance (goodsType 1: copies of the fee goods), or the
            // payment of an analyses bill when analysesBillId names one of the account's bills.
            routes.post("$api/") { call ->
                val account = call.requireAccount()
                if (call.int("goodsType") != 1 || call.int("goodsNo") != FEE_GOODS_NO) throw Refusal(4001, "商品不存在")
                val copies = call.int("copies")
                if (copies <= 0) throw Refusal(4002, "充值金额有误")
                val billId = call.string("analysesBillId")
                val bill = if (billId.isEmpty()) null
                else shop.entries(account, Book.FEE).firstOrNull { it.analysesBillId == billId }
                    ?: throw Refusal(4003, "账单不存在或已支付")
                val payment = shop.newPayment(account, Kind.RECHARGE, copies.toLong() * FEE_GOODS_PRICE,
                        call.int("payThrough"), call.string("deviceType"))
                payment.bill = bill
                ok(shop.paymentData(payment))
            }
            // A lesson package: a plan of the catalogue, or an order the school made for the family
            // (a pending-order record). The balance pays what it can; the rest goes to the channel.
            routes.post("$api/package-plan") { call ->
                val account = call.requireAccount()
                val info = call.json.getAsJsonObject("needExchangeGoodsRelInfo") ?: throw Refusal(1000, "缺少商品信息")
                val planId = info.get("packagePlanId")?.asString.orEmpty()
                val pending = shop.entries(account, Book.PERIOD)
                    .firstOrNull { it.id == planId && it.recordStyle == PENDING_ORDER_STYLE }
                val balance = shop.wallet(account).fee
                val plan = if (planId == SALES_PLAN_ID) salesPlanPackage(info, balance) else Shop.PLANS.firstOrNull { it.id == planId }
                // Under the plan on sale, with no promotion, a package costs its list price (the app's priceOrigin).
                val price = if (planId == SALES_PLAN_ID) plan?.listPrice else plan?.price
                val total = pending?.amount?.toLong() ?: price ?: throw Refusal(4001, "商品不存在")
                val fromBalance = minOf(balance, total)
                val payThrough = call.int("payThrough")
                if (payThrough == 1 && fromBalance < total) throw Refusal(4007, "学费余额不足")
                val payment = shop.newPayment(account, Kind.PACKAGE, total - fromBalance, payThrough, call.string("deviceType"))
                payment.fromBalance = fromBalance
                payment.deliver = { shop.deliverPackage(account, it, plan, pending) }
                ok(shop.paymentData(payment))
            }

            routes.get("$api/contracts") { call ->
                val account = call.requireAccount()
                val all = shop.contracts.filter { it.accountId == account.id }.sortedByDescending { it.time }
                val start = call.int("start").coerceAtLeast(0)
                ok(mapOf("total" to all.size, "contracts" to all.drop(start).take(call.int("limit", 20)).map { it.json() }))
            }
            routes.get("$api/contract/unsigned/count") { call ->
                val account = call.requireAccount()
                ok(shop.contracts.count { it.accountId == account.id && it.needSign })
            }
            routes.get("$api/contract/user-info") { call ->
                val account = call.requireAccount()
                ok(shop.signer[account.id] ?: mapOf("name" to account.familyName, "idCard" to "", "email" to account.email,
                        "address" to "", "locale" to account.locale))
            }
            // Signing takes the signer's details and signs every contract still waiting.
            routes.add("PATCH", "$api/contract/agree") { call ->
                val account = call.requireAccount()
                val name = call.string("name")
                val idCard = call.string("idCard")
                if (name.isEmpty()) throw Refusal(4010, "请填写签约人姓名")
                if (!Regex("^\\d{17}[\\dXx]$").matches(idCard)) throw Refusal(4011, "身份证号码有误")
                if (shop.contracts.none { it.accountId == account.id && it.needSign }) throw Refusal(4012, "没有待签署的合同")
                shop.signer[account.id] = mapOf("name" to name, "idCard" to idCard, "email" to call.string("email"),
                        "address" to call.string("address"), "locale" to call.string("locale"))
                shop.contracts.filter { it.accountId == account.id && it.needSign }.forEach { it.needSign = false }
                ok()
            }

            routes.get("$api/{paymentId}/status") { call ->
                ok(mapOf("status" to shop.payment(call.requireAccount(), call.string("paymentId")).status))
            }
            routes.delete("$api/{paymentId}") { call ->
                val payment = shop.payment(call.requireAccount(), call.string("paymentId"))
                if (payment.status != Status.PROCESSING) throw Refusal(4005, "订单状态已变更，无法取消")
                payment.status = Status.CANCEL
                ok()
            }
        }
        // The lesson packages on sale: the catalogue's plans, sold under one plan of standard packages.
        routes.get("api.example/v1/standard-class-package/class-packages") { call ->
            call.requireAccount()
            ok(mapOf("id" to SALES_PLAN_ID, "type" to 2, "classPackages" to Shop.PLANS.map { it.json() }))
        }
        // A teaching package of the plan on sale as its detail page shows it: the catalogue's package
        // with its units, presents, services and what families who bought it said.
        routes.get("api.example/v1/standard-class-package/teaching-package/{id}") { call ->
            call.requireAccount()
            val plan = Shop.PLANS.firstOrNull { it.id == call.string("id") }
            if (call.string("packagePlanId") != SALES_PLAN_ID || plan == null) throw Refusal(4004, "课程包不存在或已下架")
            ok(plan.detailJson())
        }
        registerDelivery(routes, shop)
    }

    /**
     * The package bought under the plan on sale: the one [info]'s packageIds name, or, when the list
     * is empty (a single package bought from its detail page), the one whose list price less what
     * the balance pays is the goodsMoney the app sends.
     */
    private fun salesPlanPackage(info: JsonObject, balance: Long): Plan? {
        val ids = info.getAsJsonArray("packageIds")?.map { it.asString }.orEmpty()
        if (ids.isNotEmpty()) return Shop.PLANS.firstOrNull { it.id == ids.single() }
        val money = info.get("goodsMoney")?.asLong ?: return null
        return Shop.PLANS.singleOrNull { it.listPrice - minOf(balance, it.listPrice) == money }
    }

    /** The shipping address of goods that come with a package (UserCenterService's delivery-info). */
    private fun registerDelivery(routes: Routes, shop: Shop) {
        val center = "backend.example/v1/user-center"
        routes.get("$center/delivery-info") { call ->
            ok(shop.addresses[call.requireAccount().id] ?: mapOf("phone" to "", "recipient" to "", "province" to "",
                    "city" to "", "district" to "", "detail" to ""))
        }
        routes.put("$center/delivery-info") { call ->
            val account = call.requireAccount()
            val address = listOf("recipient", "phone", "province", "city", "district", "detail").associateWith { call.string(it) }
            if (address.values.any { it.isEmpty() }) throw Refusal(4020, "请填写完整的收件信息")
            if (!Regex("^1\\d{10}$").matches(address.getValue("phone"))) throw Refusal(4021, "手机号码有误")
            shop.addresses[account.id] = address
            ok()
        }
    }

    private fun page(all: List<Entry>, call: Call): Map<String, Any> {
        val start = call.int("start").coerceAtLeast(0)
        val limit = call.int("limit", 20).coerceAtLeast(0)
        return mapOf("records" to all.drop(start).take(limit).map { it.json() }, "total" to all.size)
    }

    companion object {
        const val FEE_GOODS_NO = 1
        const val STANDARD_PACKAGE_GOODS_NO = 1002
        const val TEACHING_PACKAGE_GOODS_NO = 1003

        /** The plan the catalogue's packages are sold under. */
        const val SALES_PLAN_ID = "plan-standard"

        /** PeriodRecordStyleDef.PENDING_ORDER: an order made for the family, waiting to be paid. */
        const val PENDING_ORDER_STYLE = 4

        /** The fee goods cost one cent a copy, so a recharge buys as many copies as it has cents. */
        const val FEE_GOODS_PRICE = 1

        // ---- hooks for tests: the payment service's side

        /**
         * The payment service's notice that [paymentId] was paid: its goods are delivered. False if
         * there is no such payment waiting.
         */
        fun confirmPayment(paymentId: String): Boolean {
            val store = StandInServer.store
            return synchronized(store) { Shop.of(store).settle(paymentId) }
        }

        /** The account's payments still waiting for the payment service, oldest first. */
        fun pendingPayments(phone: String): List<String> {
            val store = StandInServer.store
            return synchronized(store) {
                Shop.of(store).payments.values
                    .filter { it.status == Status.PROCESSING && store.accountById(it.accountId)?.phone == phone }
                    .map { it.id }
            }
        }

        /** The signer's details the account last signed its contracts with, and how many still wait. */
        fun contractSigning(phone: String): Pair<Map<String, String>?, Int> {
            val store = StandInServer.store
            return synchronized(store) {
                val shop = Shop.of(store)
                val id = shop.accountIdOf(phone)
                shop.signer[id] to shop.contracts.count { it.accountId == id && it.needSign }
            }
        }

        /** The account's tuition balance in cents. */
        fun feeBalance(phone: String): Long {
            val store = StandInServer.store
            return synchronized(store) {
                val account = store.accountById(Shop.of(store).accountIdOf(phone)) ?: return@synchronized 0L
                Shop.of(store).wallet(account).fee
            }
        }
    }
}

/** Which of the account's books a record is written in. */
enum class Book { FEE, BEAN, PERIOD }

/** What a payment buys. */
enum class Kind { RECHARGE, PACKAGE, EXCHANGE }

/** TransactionStatusDef of the app. */
object Status {
    const val PROCESSING = 1
    const val SUCCESS = 2
    const val FAILED = 3
    const val CLOSED = 4
    const val CANCEL = 5
}

/** One line of a book: a TransactionRecord as the app reads it. */
class Entry(
    val id: String,
    val accountId: String,
    val book: Book,
    val type: String,
    val amount: Int,
    val remark: String,
    val time: Long,
    var analysesBillId: String? = null,
    val operationType: Int = 0,
    val extraInfo: Map<String, Any?>? = null,
    val scpType: Int? = null,
    val recordStyle: Int = 0,
    val levelInfos: List<Map<String, Int>> = emptyList(),
    val orderIds: List<String> = emptyList(),
    /** For a purchase: what it cost and what it held, shown by the record's detail. */
    val money: Int = 0,
    val name: String? = null
) {
    var cancelled = false

    fun json() = mapOf(
        "id" to id, "type" to type, "amount" to amount, "remark" to remark, "time" to time,
        "isCancelled" to cancelled, "analysesBillId" to analysesBillId, "operationType" to operationType,
        "extraInfo" to extraInfo, "scpType" to scpType, "recordStyle" to recordStyle, "levelInfos" to levelInfos,
        "orderInfos" to orderIds.map { mapOf("orderId" to it) }, "timetableInfo" to null
    )
}

class Payment(
    val id: String,
    val accountId: String,
    val kind: Kind,
    /** What the payment service must collect, in cents. */
    val cash: Long,
    val payThrough: Int,
    val deviceType: String,
    val createdAt: Long
) {
    var status = Status.PROCESSING
    /** The part the tuition balance pays, in cents; taken when the payment is settled. */
    var fromBalance = 0L
    var bill: Entry? = null
    /** Run once when the payment is settled: the goods are delivered. */
    var deliver: (Payment) -> Unit = {}
    var paidAt = 0L
}

/** A lesson package of the catalogue: [periods] lesson periods of [level] for [price] cents. */
class Plan(val id: String, val name: String, val periods: Int, val level: Int, val price: Long, val listPrice: Long = price) {
    /** PeriodPackage of the app. */
    fun json() = mapOf("packageId" to id, "name" to name, "classCount" to periods, "allFee" to listPrice, "finalFee" to price,
            "packageLevel" to level, "isDefault" to true, "suggestStudyFrequency" to 2, "suggestDurationMonth" to periods / 8,
            "suggestSubjectCount" to 1)

    /** PackageDetail of the app: the package as its detail page shows it, one unit for each four periods. */
    fun detailJson() = mapOf("name" to name, "classCount" to periods, "allFee" to listPrice, "finalFee" to price,
            "packageLevel" to level, "suggestStudyFrequency" to 2, "suggestDurationMonth" to periods / 8,
            "fdTarget" to "${periods}课时内掌握本学期重点知识，期末提升10分", "suitSubjects" to listOf(2, 3),
            "presents" to listOf(mapOf("name" to "同步练习册", "intro" to "随课配套的纸质练习册，包邮寄送", "type" to 1,
                    "pictures" to emptyList<String>())),
            "classServices" to listOf(mapOf("id" to "1", "name" to "1对1辅导", "intro" to "名师1对1在线辅导"),
                    mapOf("id" to "2", "name" to "智能作业", "intro" to "课后智能练习，自动批改")),
            "units" to (1..periods / 4).map { u ->
                mapOf("id" to "$id-u$u", "unitName" to "第${u}单元", "classCount" to 4,
                        "projects" to (1..2).map { mapOf("id" to "$id-u$u-p$it", "name" to "第${u}单元 专题$it", "subject" to 2) })
            },
            "userFeedbacks" to listOf(
                    mapOf("name" to "王同学", "fdTime" to "120", "fdPeriod" to "40", "reason" to "老师讲得清楚，成绩提高了"),
                    mapOf("name" to "陈同学", "fdTime" to "60", "fdPeriod" to "20", "reason" to "时间灵活")),
            "pictures" to emptyList<Any>())
}

/** A paid order (OrderStatusDef: 1 paid, 2 refund in progress, 3 change in progress, 4 closed). */
class Order(
    val id: String,
    val no: String,
    val accountId: String,
    val name: String,
    val amount: Long,
    val periods: Int,
    val level: Int,
    val paymentId: String,
    val createTime: Long
) {
    var status = 1

    fun json() = mapOf("id" to id, "no" to no, "name" to name, "status" to status.toString(), "createTime" to createTime)
}

/** The course purchase contract of an order; it waits for the family's signature. */
class Contract(val id: String, val accountId: String, val orderId: String, val name: String, val time: Long) {
    var needSign = true

    fun json() = mapOf("id" to id, "type" to "purchase", "time" to time, "url" to "/purchaseAgreement.html#/?id=$id",
            "needSign" to needSign, "name" to name)
}

class Shop private constructor(val store: Store) {
    class Wallet {
        var fee = 0L
        var studyBean = 0L
        var periods = 0L
        var periodsBought = 0L
        var credit = 0
    }

    private val wallets = HashMap<String, Wallet>()
    private val books = ArrayList<Entry>()
    val payments = LinkedHashMap<String, Payment>()
    val orders = ArrayList<Order>()
    val contracts = ArrayList<Contract>()
    /** The after-sale applications of the orders (OrderPart). */
    val refunds = ArrayList<Refund>()
    /** The accounts' coupons (OrderPart). */
    val coupons = ArrayList<Coupon>()
    /** The signer's details of each account, kept from the last signature. */
    val signer = HashMap<String, Map<String, String>>()
    /** The shipping address of each account. */
    val addresses = HashMap<String, Map<String, String>>()
    private var nextId = 1

    fun wallet(account: Account): Wallet = wallets.getOrPut(account.id) { Wallet() }

    fun accountIdOf(phone: String): String =
        (1..3).mapNotNull { store.findAccount(it, phone) }.firstOrNull()?.id ?: ""

    /** The account's records in one book, newest first. */
    fun entries(account: Account, book: Book): List<Entry> =
        books.filter { it.accountId == account.id && it.book == book }.sortedByDescending { it.time }

    fun write(account: Account, book: Book, type: String, amount: Int, remark: String, time: Long = store.clock(),
              build: (String) -> Entry = { id -> Entry(id, account.id, book, type, amount, remark, time) }): Entry =
        build("r" + nextId++).also { books.add(it) }

    fun newPayment(account: Account, kind: Kind, cash: Long, payThrough: Int, deviceType: String): Payment {
        if (payThrough !in PAY_CHANNELS) throw Refusal(4006, "不支持的支付方式")
        return Payment("p" + (nextId++) + UUID.randomUUID().toString().take(8), account.id, kind, cash, payThrough,
                deviceType, store.clock()).also { payments[it.id] = it }
    }

    fun payment(account: Account, id: String): Payment =
        payments[id]?.takeIf { it.accountId == account.id } ?: throw Refusal(4004, "支付单不存在")

    /**
     * PaymentData: what the app hands the payment channel. A payment with nothing left to collect is
     * settled at once and reported complete.
     */
    fun paymentData(payment: Payment): Map<String, Any> {
        if (payment.cash == 0L) settle(payment.id)
        return mapOf("paymentId" to payment.id, "cashAmount" to payment.cash, "complete" to (payment.status == Status.SUCCESS),
                "params" to channelParams(payment))
    }

    private fun channelParams(payment: Payment): Map<String, String> = when (payment.payThrough) {
        11, 14 -> mapOf("orderString" to "app_id=stand-in&biz_content=${payment.id}&total_amount=${payment.cash}")
        12, 22 -> mapOf("qrUrl" to "https://pay.stand-in/qr/${payment.id}")
        21, 23, 26 -> mapOf("appid" to "wx-stand-in", "partnerid" to "stand-in", "prepayid" to payment.id,
                "package" to "Sign=WXPay", "noncestr" to payment.id.takeLast(8),
                "timestamp" to (payment.createdAt / 1000).toString(), "sign" to payment.id.hashCode().toString(16))
        61 -> mapOf("_cryptDatas" to "cmbc:${payment.id}:${payment.cash}")
        71 -> mapOf("duxiaomanUrl" to "https://pay.stand-in/dxm/${payment.id}",
                "duxiaomanResultUrl" to "https://pay.stand-in/dxm/${payment.id}/result")
        else -> emptyMap()
    }

    /** Delivers a waiting payment: the balance part is taken, the goods are given, and it is paid. */
    fun settle(paymentId: String): Boolean {
        val payment = payments[paymentId]?.takeIf { it.status == Status.PROCESSING } ?: return false
        val account = store.accountById(payment.accountId) ?: return false
        val wallet = wallet(account)
        if (payment.fromBalance > wallet.fee) {
            payment.status = Status.FAILED
            return false
        }
        payment.status = Status.SUCCESS
        payment.paidAt = store.clock()
        wallet.fee -= payment.fromBalance
        when (payment.kind) {
            Kind.RECHARGE -> {
                val bill = payment.bill
                if (bill != null) {
                    bill.analysesBillId = null
                    write(account, Book.FEE, "analyses", 0, "支付账单：${bill.remark}")
                } else {
                    wallet.fee += payment.cash
                    write(account, Book.FEE, "recharge", payment.cash.toInt(), "学费充值")
                }
            }
            else -> payment.deliver(payment)
        }
        return true
    }

    /**
     * A paid package: its periods are added, its cost and periods are written in the books, and it
     * becomes an order with a contract to sign. A paid pending order leaves the pending list.
     */
    fun deliverPackage(account: Account, payment: Payment, plan: Plan?, pending: Entry?) {
        val name = plan?.name ?: pending?.remark?.substringBefore("：") ?: "课时包"
        val periods = plan?.periods ?: pending?.levelInfos?.sumOf { it["amount"] ?: 0 } ?: 0
        val level = plan?.level ?: pending?.levelInfos?.firstOrNull()?.get("level") ?: 1
        val total = payment.cash + payment.fromBalance
        if (pending != null) books.remove(pending)
        val order = Order("o" + nextId++, "NO" + (100000 + nextId), account.id, name, total, periods, level, payment.id, store.clock())
        orders.add(order)
        val wallet = wallet(account)
        wallet.periods += periods
        wallet.periodsBought += periods
        if (payment.fromBalance > 0) write(account, Book.FEE, "consume", -payment.fromBalance.toInt(), "购买$name")
        write(account, Book.PERIOD, "buy", periods, "购买课时：$name") { id ->
            Entry(id, account.id, Book.PERIOD, "buy", periods, "购买课时：$name", store.clock(), scpType = 150, recordStyle = 1,
                    levelInfos = listOf(mapOf("amount" to periods, "level" to level)), orderIds = listOf(order.id),
                    money = total.toInt(), name = name)
        }
        contracts.add(Contract("c" + nextId++, account.id, order.id, "$name 课程购买协议", store.clock()))
    }

    fun periodDetail(entry: Entry) = mapOf(
        "type" to (entry.scpType ?: 150), "time" to entry.time, "amount" to entry.amount.toFloat(), "money" to entry.money,
        "remark" to entry.remark, "name" to entry.name,
        "periods" to entry.levelInfos.map { mapOf("level" to it["level"], "amount" to it["amount"]) },
        "discounts" to emptyList<Any>(), "plans" to emptyList<Any>(), "teacherInfo" to null
    )

    companion object {
        /**
         * The catalogue of lesson packages, with no promotion: the payment page charges the list
         * price (no pay data of a promotion reaches it), so the list price is the price.
         */
        val PLANS = listOf(
            Plan("plan-basic-20", "标准课包20课时", 20, 1, 200000),
            Plan("plan-advanced-40", "高级课包40课时", 40, 2, 480000)
        )

        /** Channels the store takes (PayThrough of the app): balance, Alipay, WeChat, CMBC, Huabei, DuXiaoMan. */
        val PAY_CHANNELS = setOf(1, 11, 12, 14, 21, 22, 23, 26, 61, 71)

        @Volatile
        private var current: Shop? = null

        fun of(store: Store): Shop = current?.takeIf { it.store === store } ?: Shop(store).also {
            current = it
            seed(it)
        }

        private const val DAY = 24 * 3600 * 1000L

        /**
         * The seeded accounts' money: the student has a recharge, lessons paid from the balance and a
         * bill to pay; the teacher has lesson fees and study beans.
         */
        private fun seed(shop: Shop) {
            val store = shop.store
            val now = store.clock()
            store.findAccount(2, Seed.STUDENT_PHONE)?.let { student ->
                val wallet = shop.wallet(student)
                wallet.fee = 150000
                shop.write(student, Book.FEE, "recharge", 200000, "学费充值", now - 30 * DAY)
                shop.write(student, Book.FEE, "consume", -50000, "购买10课时", now - 20 * DAY)
                shop.write(student, Book.FEE, "analyses", -9900, "学情分析报告", now - 2 * DAY) { id ->
                    Entry(id, student.id, Book.FEE, "analyses", -9900, "学情分析报告", now - 2 * DAY,
                            analysesBillId = "bill-" + id)
                }
                wallet.periods = 8
                wallet.periodsBought = 10
                // The order of that purchase (paid), and an older one taken back and refunded.
                val paid = Order("o-seed-1", "NO100001", student.id, "标准课包10课时", 50000, 10, 1, "p-seed-1", now - 20 * DAY)
                val refunded = Order("o-seed-0", "NO100000", student.id, "寒假体验课包", 9900, 2, 1, "p-seed-0", now - 60 * DAY)
                refunded.status = 4
                shop.orders.addAll(listOf(refunded, paid))
                shop.refunds.add(Refund("rf-seed-0", "SH199999", refunded, student.id, listOf("学生无时间"), "", now - 50 * DAY, 0).apply {
                    status = "success"
                    handleTime = now - 48 * DAY
                })
                shop.write(student, Book.PERIOD, "buy", 10, "购买课时：标准课包10课时", now - 20 * DAY) { id ->
                    Entry(id, student.id, Book.PERIOD, "buy", 10, "购买课时：标准课包10课时", now - 20 * DAY,
                            scpType = 150, recordStyle = 1, levelInfos = listOf(mapOf("amount" to 10, "level" to 1)),
                            orderIds = listOf(paid.id), money = 50000, name = "标准课包10课时")
                }
                // Coupons: two to use, one used, one expired.
                shop.coupons.add(Coupon("cp-1", student.id, "满200减20", 1, 20000, 2000, now - 5 * DAY, now + 30 * DAY, now - 5 * DAY))
                shop.coupons.add(Coupon("cp-2", student.id, "满10课时赠2课时", 2, 10, 2, now - 4 * DAY, now + 30 * DAY, now - 4 * DAY))
                shop.coupons.add(Coupon("cp-3", student.id, "立减50元", 3, 0, 5000, now - 40 * DAY, now + 10 * DAY, now - 40 * DAY,
                        useStatus = 1, useTime = now - 20 * DAY))
                shop.coupons.add(Coupon("cp-4", student.id, "8折券", 4, 10000, 8, now - 90 * DAY, now - 60 * DAY, now - 90 * DAY))
                // An order the school made for the family: 30 periods, waiting to be paid (¥2,400).
                shop.write(student, Book.PERIOD, "pending", 240000, "秋季提分计划：数学，30课时", now - 3600_000L) { id ->
                    Entry(id, student.id, Book.PERIOD, "pending", 240000, "秋季提分计划：数学，30课时", now - 3600_000L,
                            recordStyle = StorePart.PENDING_ORDER_STYLE, levelInfos = listOf(mapOf("amount" to 30, "level" to 1)))
                }
                shop.write(student, Book.PERIOD, "consume", -2, "上课消耗", now - 5 * DAY) { id ->
                    Entry(id, student.id, Book.PERIOD, "consume", -2, "上课消耗：数学一对一", now - 5 * DAY,
                            scpType = 100, recordStyle = 2, levelInfos = listOf(mapOf("amount" to -2, "level" to 1)))
                }
            }
            store.findAccount(1, Seed.TEACHER_PHONE)?.let { teacher ->
                val wallet = shop.wallet(teacher)
                wallet.fee = 24000
                wallet.studyBean = 120
                for (i in 1..3) {
                    val start = now - i * DAY
                    val extra = mapOf<String, Any?>("studentName" to "李同学", "startTime" to start, "endTime" to start + 3600_000L,
                            "classes" to listOf(mapOf("monthlyClassCount" to i, "keepCount" to i, "consumeClassCount" to i)))
                    shop.write(teacher, Book.FEE, "income", 8000, "课时费", start) { id ->
                        Entry(id, teacher.id, Book.FEE, "income", 8000, "课时费", start, operationType = 1000, extraInfo = extra)
                    }
                }
                shop.write(teacher, Book.BEAN, "reward", 120, "答疑奖励学豆", now - 3 * DAY)
            }
        }
    }
}
