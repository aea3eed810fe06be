/*
 * Loads orders, after-sale entries, order consumption and class-period records from two remote
 * order services, and reshapes the replies into paged lists, typed order items or label/value rows
 * for display. The list endpoints are wrapped in anonymous Pagination objects whose loadPage calls
 * a service and reduces each HfsResult to a plain list. loadOrderWithMultiples turns one V2 order
 * detail into an ordered list of OrderMultipleEntity items. loadRecordDetails picks a private
 * builder from the record type. Each builder fetches one detail endpoint, or uses the passed
 * OrderConsume, and appends RecordDetailData rows of TextEntity label and value in a fixed order,
 * using shared helpers for times, durations, level amounts and payments. The only fields are the
 * two services, both read-only, so the public calls need no particular order.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.base.Pagination
import com.allalix.hfs.fudao.datasource.channel.api_v1.OrderService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AfterSaleDetail
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AfterSaleEntity
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ClassPackageLevelDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.DetailTextColorDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LevelInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.NewStandardClassRecordTypeDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Order
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.OrderConsume
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.OrderDetail
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.OrderDiscountTypeDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.OrderSourceDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.OrderStatus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PayThrough
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Payment
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeriodBack
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeriodChange
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.RecordDetailData
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TextEntity
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.ApplyRefund
import com.allalix.hfs.fudao.datasource.channel.api_v2.OrderV2Service
import com.allalix.hfs.fudao.datasource.processResult
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.mapResult
import com.allalix.hfs.fudao.datasource.repositories.OrderDataSource
import com.allalix.hfs.fudao.datasource.repositories.entities.OrderBasicInfo
import com.allalix.hfs.fudao.datasource.repositories.entities.OrderChangeAfterSaleInfo
import com.allalix.hfs.fudao.datasource.repositories.entities.OrderDetailInfo
import com.allalix.hfs.fudao.datasource.repositories.entities.OrderMultipleEntity
import com.allalix.hfs.fudao.datasource.repositories.entities.OrderRefundAfterSaleInfo
import com.allalix.hfs.fudao.extensions.common.AmountFormatter
import com.allalix.hfs.fudao.extensions.date.DateFormatter
import com.allalix.hfs.fudao.extensions.price.PriceFormatter
import io.reactivex.Flowable
import io.reactivex.functions.Function
import java.util.Date
import kotlin.math.absoluteValue
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Both services default to instances resolved from the data layer's container each time a repository is built without
 * arguments. Callers may pass their own instead.
 */
class OrderRepository(
    private val orderService: OrderService = DataSourceKodeinHolder.module.direct.instance(),
    private val orderV2Service: OrderV2Service =
        DataSourceKodeinHolder.module.direct.instance()
) :
    OrderDataSource {

    /**
     * Each call returns a new pager. Pagination supplies page and pageSize to loadPage, which
     * forwards both to getOrders. The reply is unwrapped from its body, passed through
     * processResult, and OrderListMapper reduces it to a list. A result with null data becomes an
     * empty page rather than an error item.
     */
    override fun loadOrders(): Pagination<Order> {
        return object : Pagination<Order>(20) {
            override fun loadPage(page: Int, pageSize: Int): Flowable<List<Order>> {
                // When body() is null, an HfsResult with code -1, an empty message and null data
                // takes its place. processResult therefore always receives a non-null result
                // object, and OrderListMapper later turns the null data into an empty list.
                return orderService.getOrders(page, pageSize).map { it.body() ?: HfsResult<List<Order>>(-1, "", null) }.processResult().map(OrderListMapper)
            }
        }
    }

    /**
     * Unlike loadOrders, the getAfterSaleList result goes straight to processResult with no body()
     * unwrapping. AfterSaleEntityMapper then maps null data to an empty list, so a page never
     * carries null.
     */
    override fun loadAfterSaleEntries(): Pagination<AfterSaleEntity> {
        return object : Pagination<AfterSaleEntity>(20) {
            override fun loadPage(page: Int, pageSize: Int): Flowable<List<AfterSaleEntity>> {
                return orderService.getAfterSaleList(page, pageSize).processResult().map(AfterSaleEntityMapper)
            }
        }
    }

    /**
     * Uses the V2 service, not the v1 one. A null body is replaced by a code -1 result with null
     * data before processResult runs. loadOrderWithMultiples reuses this stream and depends on
     * this null handling.
     */
    override fun loadOrderDetail(orderNo: String): Flowable<HfsResult<OrderDetail>> {
        return orderV2Service.getOrderDetail(orderNo).map { it.body() ?: HfsResult<OrderDetail>(-1, "", null) }.processResult()
    }

    /**
     * Reads the order detail and builds the typed items in display order: basic info first, then
     * goods, then one detail item, then any after-sale item. Example: a non-transfer order with
     * three goods and status REFUND gives types 0, 2, 3, 4, 6, 7. A CHANGE-source order with goods
     * and status CHANGE gives 0, 1, 5, 8.
     */
    override fun loadOrderWithMultiples(id: String): Flowable<HfsResult<Pair<OrderDetail, List<OrderMultipleEntity>>>> {
        // The first argument is an empty pair placed ahead of the block. The block always returns
        // a pair, even when data is null, so subscribers do not need to check for a missing
        // payload.
        return loadOrderDetail(id).mapResult(Pair(OrderDetail(), emptyList())) {
            val list = mutableListOf<OrderMultipleEntity>()
            // When data is null, nothing is added. The pair then holds a fresh OrderDetail and an
            // empty list.
            it.data?.let {
                // CHANGE-source orders skip the discount handling entirely. They show the basic
                // item, at most the first goods entry, and a type 5 detail that also carries the
                // original order name and number.
                if (it.source == OrderSourceDef.CHANGE) {
                    list.add(OrderMultipleEntity(0, OrderBasicInfo(it.name, it.periods, it.status)))
                    if (it.goodsInfos.isNotEmpty()) {
                        val goodsInfo = it.goodsInfos[0]
                        // This sets the flag on the goods object inside the response data itself,
                        // so the OrderDetail returned in the pair also sees replacement = true.
                        // Only index 0 is added, even if more goods exist.
                        goodsInfo.replacement = true
                        list.add(OrderMultipleEntity(1, goodsInfo))
                    }
                    // Named arguments are used here because this detail fills originalName and
                    // originalNo and leaves the discount fields at their defaults.
                    list.add(
                        OrderMultipleEntity(
                            5, OrderDetailInfo(
                                change = true,
                                no = it.no,
                                name = it.name,
                                createTime = it.createTime,
                                originAmount = it.originAmount,
                                payments = it.payments,
                                originalName = it.originalName,
                                originalNo = it.originalNo
                            )
                        )
                    )
                } else {
                    // Every non-CHANGE order starts with the same type 0 basic item as the CHANGE
                    // branch.
                    list.add(OrderMultipleEntity(0, OrderBasicInfo(it.name, it.periods, it.status)))
                    // With three or more goods, the first is type 2, the last is type 4 and every
                    // middle one is type 3. Example: four goods at indices 0 to 3 give 2, 3, 3, 4.
                    if (it.goodsInfos.size >= 3) {
                        // last is at least 2 here, so it can never equal 0. Each index therefore
                        // matches exactly one branch.
                        val last = it.goodsInfos.size - 1
                        it.goodsInfos.forEachIndexed { index, orderDetailGoodsInfo ->
                            when (index) {
                                0 -> list.add(OrderMultipleEntity(2, orderDetailGoodsInfo))
                                last -> list.add(OrderMultipleEntity(4, orderDetailGoodsInfo))
                                else -> list.add(OrderMultipleEntity(3, orderDetailGoodsInfo))
                            }
                        }
                    } else if (it.goodsInfos.size == 2) {
                        list.add(OrderMultipleEntity(2, it.goodsInfos[0]))
                        list.add(OrderMultipleEntity(4, it.goodsInfos[1]))
                    } else if (it.goodsInfos.size == 1) {
                        list.add(OrderMultipleEntity(1, it.goodsInfos[0]))
                    }

                    // Transfer orders add every discount amount, whatever its type. Example:
                    // discounts of 30 and 20 give a sum of 50. No gift text is built, and the
                    // detail item is type 9 rather than 6.
                    if (it.source == OrderSourceDef.TRANSFER) { // 账号课时转移
                        var sum = 0 // 减免金额
                        it.discounts.forEach {
                            sum += it.amount
                        }

                        // The positional arguments map to change, no, name, createTime,
                        // originAmount and the summed reduction. Payments are named because the
                        // gift-text slot is skipped.
                        list.add(
                            OrderMultipleEntity(
                                9,
                                OrderDetailInfo(
                                    false,
                                    it.no,
                                    it.name,
                                    it.createTime,
                                    it.originAmount,
                                    sum,
                                    payments = it.payments
                                )
                            )
                        )
                    } else {
                        // For all other sources, only TOTAL_DISCOUNT amounts count towards the
                        // sum. REWARD_FOR_GIFT entries become text, and any other discount type is
                        // ignored.
                        var sum = 0 // 减免金额
                        val builder = java.lang.StringBuilder()
                        it.discounts.forEach { orderDetailDiscount ->
                            when (orderDetailDiscount.type) {
                                OrderDiscountTypeDef.TOTAL_DISCOUNT -> {
                                    sum += orderDetailDiscount.amount
                                }
                                OrderDiscountTypeDef.REWARD_FOR_GIFT -> {
                                    // The separator goes in only before the second and later
                                    // gifts. Two gifts give
                                    // "赠送{period}{level}课时、赠送{period}{level}课时" with no trailing
                                    // mark.
                                    if (builder.isNotEmpty()) {
                                        builder.append("、")
                                    }
                                    // levelText turns the discount's level code into the level
                                    // word placed between the period count and the unit.
                                    builder.append("赠送").append(orderDetailDiscount.period)
                                        .append(
                                            ClassPackageLevelDef.COMPANION.levelText(orderDetailDiscount.level)
                                        )
                                        .append("课时")
                                }
                                else -> {
                                }
                            }
                        }
                        // The type 6 detail carries the TOTAL_DISCOUNT sum, the gift text, which
                        // is empty when there are no gifts, and the payments.
                        list.add(
                            OrderMultipleEntity(
                                6,
                                OrderDetailInfo(
                                    false,
                                    it.no,
                                    it.name,
                                    it.createTime,
                                    it.originAmount,
                                    sum,
                                    builder.toString(),
                                    it.payments
                                )
                            )
                        )
                    }
                }
                // The after-sale items depend on status, not source, so any branch above can end
                // with one. REFUND adds a type 7 item with the back-period infos and the isWhole
                // and toWay values.
                if (it.status == OrderStatus.REFUND) {
                    list.add(
                        OrderMultipleEntity(
                            7,
                            OrderRefundAfterSaleInfo(
                                it.no,
                                it.applyTime,
                                it.applier,
                                it.periods,
                                it.backPeriodInfos,
                                it.isWhole,
                                it.toWay
                            )
                        )
                    )
                }
                // A CHANGE status adds a type 8 item carrying the change type, the from/to levels,
                // the from/to counts and the amount.
                if (it.status == OrderStatus.CHANGE) {
                    list.add(
                        OrderMultipleEntity(
                            8,
                            OrderChangeAfterSaleInfo(
                                it.no,
                                it.applyTime,
                                it.applier,
                                it.periods,
                                it.type,
                                it.fromLevel,
                                it.toLevel,
                                it.fromCount,
                                it.toCount,
                                it.amount
                            )
                        )
                    )
                }
            }
            // The same data object that the goods flag was set on is returned. A fresh OrderDetail
            // is used only when data is null.
            Pair(it.data ?: OrderDetail(), list)
        }
    }

    /**
     * The block passed to processResult is empty, so this repository does not change the
     * after-sale detail before it reaches subscribers.
     */
    override fun loadAfterSaleDetail(id: String): Flowable<HfsResult<AfterSaleDetail>> {
        return orderService.getAfterSaleDetail(id).processResult {
        }
    }

    /**
     * The block replaces null data with a plain Any(), so subscribers of this
     * Flowable<HfsResult<Any>> get a non-null payload even when the refund call returns no body
     * data. The false argument is passed through to processResult unchanged.
     */
    override fun applyRefund(id: String, refund: ApplyRefund): Flowable<HfsResult<Any>> {
        return orderService.applyRefund(id, refund).processResult(false) {
            it.data = it.data ?: Any()
        }
    }


    /**
     * Routes one record to the matching builder. The upgradedType check comes first and overrides
     * recordType. An unmatched recordType gets a code 0 result with an empty list, and no request
     * is made. Only the HX types use consume; the others ignore it.
     */
    override fun loadRecordDetails(
        recordType: Int,
        id: String,
        extra: String?,
        whole: Boolean,
        upgradedType: String,
        consume: OrderConsume?
    ): Flowable<HfsResult<List<RecordDetailData>>> {
        // This is an exact string comparison. When it matches, id, extra and recordType are all
        // ignored, because getUpgraded6040Detail takes no arguments.
        if (upgradedType == "upgrade6040") {
            return upgrade6040Detail()
        }
        // The two settlement types call the same endpoint, getPeriodArrangeDetail, but feed
        // different builders: arrangeDetail shows the teacher and times, while
        // arrangeExceptionDetail shows the amount and creation time.
        if (recordType == NewStandardClassRecordTypeDef.ORDER_SETTLEMENT) {
            return arrangeDetail(id, extra)
        } else if (recordType == NewStandardClassRecordTypeDef.ABNORMAL_SETTLEMENT) {
            return arrangeExceptionDetail(id, extra)
        } else if (recordType == NewStandardClassRecordTypeDef.ABNORMAL_REFUND) {
            // ABNORMAL_REFUND goes to backDetail, and ORDER_PACKAGE_REFUND goes to refundDetail;
            // each calls its own endpoint.
            return backDetail(id)
        } else if (recordType == NewStandardClassRecordTypeDef.ORDER_PACKAGE_REFUND) {
            return refundDetail(id)
        } else if (recordType == NewStandardClassRecordTypeDef.ORDER_UPGRADE_ADD) {
            // All six upgrade, downgrade and exchange types go to changeDetail. That method splits
            // them again using the type in the response, not this recordType.
            return changeDetail(id)
        } else if (recordType == NewStandardClassRecordTypeDef.ORDER_UPGRADE_DEDUCT) {
            return changeDetail(id)
        } else if (recordType == NewStandardClassRecordTypeDef.ORDER_DOWNGRADE_ADD) {
            return changeDetail(id)
        } else if (recordType == NewStandardClassRecordTypeDef.ORDER_DOWNGRADE_DEDUCT) {
            return changeDetail(id)
        } else if (recordType == NewStandardClassRecordTypeDef.ORDER_EXCHANGE_ADD) {
            return changeDetail(id)
        } else if (recordType == NewStandardClassRecordTypeDef.ORDER_EXCHANGE_DEDUCT) {
            return changeDetail(id)
        } else if (recordType == NewStandardClassRecordTypeDef.OPERATION_TRANSFER_ADD) {
            // Both transfer directions share one builder. The direction rows are chosen from the
            // response's own type field.
            return transferDetail(id, extra, whole)
        } else if (recordType == NewStandardClassRecordTypeDef.OPERATION_TRANSFER_DEDUCT) {
            return transferDetail(id, extra, whole)
        } else if (recordType == NewStandardClassRecordTypeDef.OPERATION_HX_ADD_BUY) {
            // Both HX types build their rows locally from the passed consume, with no network
            // call.
            return consumeDetail(consume)
        } else if (recordType == NewStandardClassRecordTypeDef.OPERATION_HX_ADD_RETURN) {
            return consumeDetail(consume)
        }

        // The fallback is code 0 with an empty list, wrapped the same way as the local
        // consumeDetail result.
        return Flowable.just(HfsResult(0, "", emptyList<RecordDetailData>()))
    }

    @SuppressWarnings("NAME_SHADOWING")
    private fun upgrade6040Detail(): Flowable<HfsResult<List<RecordDetailData>>> {
        return orderService.getUpgraded6040Detail().mapResult(mutableListOf()) {
            // Inside data?.let, it refers to the payload, which shadows the outer result
            // parameter. The same with/let nesting appears in every network builder below.
            with(it) {
                val list = mutableListOf<RecordDetailData>()
                it.data?.let {
                    list.add(
                        RecordDetailData(
                            TextEntity("原剩余总课时"),
                            TextEntity("${it.total_from}课时")
                        )
                    )
                    list.add(
                        RecordDetailData(
                            TextEntity("变更后剩余课时"),
                            TextEntity("${it.total_to}课时")
                        )
                    )

                    list.add(
                        RecordDetailData(
                            TextEntity("原基础课时"),
                            TextEntity("${it.basic_from}课时")
                        )
                    )
                    list.add(
                        RecordDetailData(
                            TextEntity("变更后基础课时"),
                            TextEntity("${it.basic_to}课时")
                        )
                    )

                    list.add(
                        RecordDetailData(
                            TextEntity("原高级课时"),
                            TextEntity("${it.senior_from}课时")
                        )
                    )
                    list.add(
                        RecordDetailData(
                            TextEntity("变更后高级课时"),
                            TextEntity("${it.senior_to}课时")
                        )
                    )

                    list.add(
                        RecordDetailData(
                            TextEntity("原ＶＩＰ课时"),
                            TextEntity("${it.vip_from}课时")
                        )
                    )
                    list.add(
                        RecordDetailData(
                            TextEntity("变更后ＶＩＰ课时"),
                            TextEntity("${it.vip_to}课时")
                        )
                    )


                    list.add(
                        RecordDetailData(
                            TextEntity("原其他课时"),
                            TextEntity("${it.other_from}课时")
                        )
                    )
                    list.add(
                        RecordDetailData(
                            TextEntity("变更后其他课时"),
                            TextEntity("${it.other_to}课时")
                        )
                    )

                    // This row's value is a constant string, not taken from the response.
                    list.add(
                        RecordDetailData(
                            TextEntity("变更说明"),
                            TextEntity("单节课课时由45分钟调整为40分钟")
                        )
                    )

                    // A time of 0 shows as "-"; any other value is formatted as yyyy-MM-dd
                    // HH:mm:ss. This zero-check pattern recurs for most single timestamps in this
                    // class.
                    list.add(
                        RecordDetailData(
                            TextEntity("变更时间"),
                            TextEntity(
                                if (it.time == 0L) {
                                    "-"
                                } else {
                                    // java.util.Date(Long) reads the value as milliseconds since
                                    // the epoch, so every timestamp field here is treated as
                                    // milliseconds.
                                    DateFormatter.format(
                                        Date(it.time),
                                        "yyyy-MM-dd HH:mm:ss"
                                    )
                                }
                            )

                        )
                    )
                }
                list
            }
        }
    }

    @SuppressWarnings("NAME_SHADOWING")
    private fun arrangeDetail(
        id: String,
        extra: String?
    ): Flowable<HfsResult<List<RecordDetailData>>> {
        return orderService.getPeriodArrangeDetail(id, extra).mapResult(mutableListOf()) {
            with(it) {
                val list = mutableListOf<RecordDetailData>()
                it.data?.let {
                    // The teacher name gets a fixed suffix, with the subject text in parentheses
                    // after it.
                    list.add(
                        RecordDetailData(
                            TextEntity("授课老师"),
                            TextEntity("${it.teacher}老师(${it.subject.text})")
                        )
                    )
                    list.add(
                        RecordDetailData(
                            TextEntity("开始上课"),
                            TextEntity(
                                if (it.realStartTime == 0L) {
                                    "-"
                                } else {
                                    DateFormatter.format(
                                        Date(it.realStartTime),
                                        "yyyy-MM-dd HH:mm:ss"
                                    )
                                }
                            )

                        )
                    )

                    list.add(
                        RecordDetailData(
                            TextEntity("结束上课"),
                            TextEntity(
                                if (it.realEndTime == 0L) {
                                    "-"
                                } else {
                                    DateFormatter.format(
                                        Date(it.realEndTime),
                                        "yyyy-MM-dd HH:mm:ss"
                                    )
                                }

                            )

                        )
                    )

                    // duration goes through formatDuration, which expects milliseconds and prints
                    // a negative value as a fixed unknown-value word.
                    list.add(
                        RecordDetailData(
                            TextEntity("上课时长"),
                            TextEntity(formatDuration(it.duration))
                        )
                    )


                    // levelInfo is shown as received; no formatting is applied.
                    list.add(
                        RecordDetailData(
                            TextEntity("上课课时"),
                            TextEntity(it.levelInfo)
                        )
                    )
                }
                list
            }
        }
    }

    /**
     * Splits milliseconds into hours, minutes within the hour and leftover seconds using
     * whole-number division. Example: 3,725,000 ms gives totalS 3725, h 1, m 125/60 = 2 and s 5,
     * so the result is "1小时2分5秒".
     */
    private fun formatDuration(millis: Long): String {
        val totalS = millis / 1000
        val h = totalS / 60 / 60
        // The remainder by 3600 keeps only the minutes inside the current hour. Example: 7,380 s
        // gives m 3, not 123.
        val m = totalS % (60 * 60) / 60
        val s = totalS % 60

        return when {
            // The negative check comes first, so negative inputs never reach the other branches.
            // Zero, and anything under 1000 ms, gives "0秒".
            millis < 0 -> "未知"
            h >= 1 -> {
                "$h" + "小时" + m + "分" + s + "秒"
            }
            // This branch is reached only when h is 0. Example: 65,000 ms gives "1分5秒"; the
            // zero-hour part is left out.
            m >= 1 -> {
                "$m" + "分" + s + "秒"
            }
            else -> {
                s.toString() + "秒"
            }
        }
    }

    @SuppressWarnings("NAME_SHADOWING")
    private fun arrangeExceptionDetail(id: String, extra: String?):
            Flowable<HfsResult<List<RecordDetailData>>> {
        return orderService.getPeriodArrangeDetail(id, extra).mapResult(mutableListOf()) {
            with(it) {
                val list = mutableListOf<RecordDetailData>()
                it.data?.let {
                    list.add(
                        RecordDetailData(
                            TextEntity("课时数量"),
                            TextEntity(it.periodAmount.toString())
                        )
                    )
                    list.add(
                        RecordDetailData(
                            TextEntity("上课老师"),
                            TextEntity("${it.teacher}老师")
                        )
                    )

                    list.add(
                        RecordDetailData(
                            TextEntity("生成时间"),
                            TextEntity(
                                if (it.createTime == 0L) {
                                    "-"
                                } else {
                                    DateFormatter.format(
                                        Date(it.createTime),
                                        "yyyy-MM-dd HH:mm:ss"
                                    )
                                }
                            )
                        )
                    )
                }
                list
            }
        }
    }

    @SuppressWarnings("NAME_SHADOWING")
    private fun backDetail(id: String): Flowable<HfsResult<List<RecordDetailData>>> {
        return orderService.getPeriodBackDetail(id).mapResult(mutableListOf()) {
            with(it) {
                val list = mutableListOf<RecordDetailData>()
                it.data?.let {
                    list.add(
                        RecordDetailData(
                            TextEntity("课时返还"),
                            TextEntity(
                                formatBackPeriod(it)
                            )
                        )
                    )
                    list.add(
                        RecordDetailData(
                            TextEntity("排课时间"),
                            TextEntity(
                                if (it.createTime == 0L) {
                                    "-"
                                } else {
                                    DateFormatter.format(
                                        Date(it.createTime),
                                        "yyyy-MM-dd HH:mm:ss"
                                    )
                                }
                            )
                        )
                    )
                    // The start is shown with date and minutes, and the end only with the time.
                    // Example: "yyyy-MM-dd 09:00~10:30". Neither value is checked for 0 here.
                    list.add(
                        RecordDetailData(
                            TextEntity("课程时间"),
                            TextEntity(
                                "${DateFormatter.format(
                                    Date(
                                        it.startTime
                                    ), "yyyy-MM-dd HH:mm"
                                )}~${DateFormatter.format(
                                    Date(it.endTime), "HH:mm"
                                )}"
                            )
                        )
                    )

                    list.add(
                        RecordDetailData(
                            TextEntity("排课课时"),
                            TextEntity(it.periodInfo)
                        )
                    )

                    list.add(
                        RecordDetailData(
                            TextEntity("授课老师"),
                            TextEntity("${it.teacher}老师(${it.subject.text})")
                        )
                    )

                    // backPeriodInfo is shown as received, and the same text also appears inside
                    // the first summary row.
                    list.add(
                        RecordDetailData(
                            TextEntity("返还课时"),
                            TextEntity(it.backPeriodInfo)
                        )
                    )

                    list.add(
                        RecordDetailData(
                            TextEntity("返还时间"),
                            TextEntity(
                                if (it.backTime == 0L) {
                                    "-"
                                } else {
                                    DateFormatter.format(
                                        Date(it.backTime),
                                        "yyyy-MM-dd HH:mm:ss"
                                    )
                                }

                            )
                        )
                    )
                }
                list
            }
        }
    }

    /**
     * Builds rows synchronously from the consume passed in, with no request. A null consume gives
     * a code 0 result with an empty list. Otherwise there are two rows: the summed level amounts
     * and the creation time.
     */
    private fun consumeDetail(consume: OrderConsume?):
            Flowable<HfsResult<List<RecordDetailData>>> {
        val list = mutableListOf<RecordDetailData>()
        consume?.let {
            // Inside apply, this and it are both the non-null consume. The rows read
            // consume.levelInfos and it.createTime, which point at the same object.
            it.apply {
                // The count is the sum of every levelInfos amount across all levels. An empty list
                // shows "0".
                list.add(
                    RecordDetailData(
                        TextEntity("课时数量"),
                        TextEntity(sumLevelAmount(consume.levelInfos).toString())
                    )
                )
                list.add(
                    RecordDetailData(
                        TextEntity("生成时间"),
                        TextEntity(
                            if (it.createTime == 0L) {
                                "-"
                            } else {
                                DateFormatter.format(
                                    Date(it.createTime),
                                    "yyyy-MM-dd HH:mm:ss"
                                )
                            }
                        )
                    )
                )
            }

        }
        // Wrapping the list in Flowable.just gives the same return type as the network builders.
        // It emits once, as soon as it is subscribed.
        return Flowable.just(HfsResult(0, "", list))
    }

    @SuppressWarnings("NAME_SHADOWING")
    private fun refundDetail(id: String): Flowable<HfsResult<List<RecordDetailData>>> {
        return orderService.getPeriodRefundDetail(id).mapResult(mutableListOf()) {
            with(it) {
                val list = mutableListOf<RecordDetailData>()
                it.data?.let {
                    list.add(
                        RecordDetailData(
                            TextEntity("退课时"),
                            TextEntity(it.refundLevelInfo)
                        )
                    )
                    list.add(
                        RecordDetailData(
                            TextEntity("操作时间"),
                            TextEntity(
                                if (it.createTime == 0L) {
                                    "-"
                                } else {
                                    DateFormatter.format(
                                        Date(it.createTime),
                                        "yyyy-MM-dd HH:mm:ss"
                                    )
                                }
                            )

                        )
                    )
                }
                list
            }
        }
    }

    @SuppressWarnings("NAME_SHADOWING")
    private fun changeDetail(id: String): Flowable<HfsResult<List<RecordDetailData>>> {
        return orderService.getPeriodChangeDetail(id).mapResult(mutableListOf()) {
            with(it) {
                val list = mutableListOf<RecordDetailData>()
                it.data?.let {
                    when (it.type) {
                        NewStandardClassRecordTypeDef.ORDER_UPGRADE_ADD,
                        NewStandardClassRecordTypeDef.ORDER_UPGRADE_DEDUCT,
                        NewStandardClassRecordTypeDef.ORDER_DOWNGRADE_ADD,
                        NewStandardClassRecordTypeDef.ORDER_DOWNGRADE_DEDUCT -> {
                            list.addAll(buildChangeRecords(it))
                        }
                        NewStandardClassRecordTypeDef.ORDER_EXCHANGE_ADD,
                        NewStandardClassRecordTypeDef.ORDER_EXCHANGE_DEDUCT -> {
                            list.addAll(buildExchangeRecords(it))
                        }
                        else -> {
                        }
                    }

                }
                list
            }
        }
    }

    /**
     * Row order depends on amount. With amount > 0: summary, four order rows, then top-up amount,
     * payment method and payment time, for 8 rows. With amount <= 0: operation time and operator
     * follow the summary, and refund amount, method and time come last, for 10 rows.
     */
    private fun buildExchangeRecords(it: PeriodChange): ArrayList<RecordDetailData> {
        val list = arrayListOf<RecordDetailData>()
        // absoluteValue drops the sign of fromCount and toCount, so the summary reads the same
        // whichever way the counts are signed.
        list.add(
            RecordDetailData(
                TextEntity("课时置换"),
                TextEntity(
                    "${it.fromCount.absoluteValue}${ClassPackageLevelDef.COMPANION.levelText(it.fromLevel)}课时" +
                            "置换为${it.toCount.absoluteValue}${ClassPackageLevelDef.COMPANION.levelText(it.toLevel)}课时"
                )
            )
        )
        // Operation time and operator appear only on the refund side (amount zero or negative). On
        // that side they come right after the summary row, before the order numbers.
        if (it.amount <= 0) {
            list.add(
                RecordDetailData(
                    TextEntity("操作时间"),
                    TextEntity(
                        if (it.createTime == 0L) {
                            "-"
                        } else {
                            DateFormatter.format(
                                Date(it.createTime),
                                "yyyy-MM-dd HH:mm:ss"
                            )
                        }
                    )

                )
            )
            list.add(
                RecordDetailData(
                    TextEntity("操作人"),
                    TextEntity(it.creator)
                )
            )
        }
        // The four order rows are the same as in buildChangeRecords: old order number, decrease by
        // fromCount, new order number, increase by toCount.
        list.add(
            RecordDetailData(
                TextEntity("原订单编号"),
                TextEntity(it.preOrderNo)
            )
        )
        list.add(
            RecordDetailData(
                TextEntity("原订单"),
                TextEntity("减少${it.fromCount.absoluteValue}${ClassPackageLevelDef.COMPANION.levelText(it.fromLevel)}课时")
            )
        )

        list.add(
            RecordDetailData(
                TextEntity("新订单编号"),
                TextEntity(it.orderNo)
            )
        )

        list.add(
            RecordDetailData(
                TextEntity("新订单"),
                TextEntity(("增加${it.toCount.absoluteValue}${ClassPackageLevelDef.COMPANION.levelText(it.toLevel)}课时"))
            )
        )


        // A positive amount is a top-up. Zero falls to the refund branch and shows a refund of ￥0.
        if (it.amount > 0) {
            // The price is formatted from the absolute amount, prefixed with the currency sign and
            // coloured with DetailTextColorDef.RED.
            list.add(
                RecordDetailData(
                    TextEntity("补差价金额"),
                    TextEntity(
                        "￥" + PriceFormatter.format(it.amount.absoluteValue),
                        DetailTextColorDef.RED
                    )
                )
            )
            // Flag 0 lists each entry in it.payment with its channel and absolute amount, joined
            // by the list separator.
            list.add(
                RecordDetailData(
                    TextEntity("支付方式"),
                    TextEntity(formatPayments(0, it.payment))
                )
            )
            // This builder takes the payment time from paymentTime. buildChangeRecords fills the
            // same label from updateTime.
            list.add(
                RecordDetailData(
                    TextEntity("支付时间"),
                    TextEntity(
                        if (it.paymentTime == 0L) {
                            "-"
                        } else {
                            DateFormatter.format(
                                Date(it.paymentTime),
                                "yyyy-MM-dd HH:mm:ss"
                            )
                        }
                    )

                )
            )
        } else {
            list.add(
                RecordDetailData(
                    TextEntity("退款金额"),
                    TextEntity(
                        "￥" + PriceFormatter.format(it.amount.absoluteValue),
                        DetailTextColorDef.RED
                    )
                )
            )
            // The refund channel is rendered with toPayString here. buildChangeRecords uses
            // asReturnWay for the same label.
            list.add(
                RecordDetailData(
                    TextEntity("退款方式"),
                    TextEntity(
                        "退款到" + PayThrough.fromInt(it.refundChannel).toPayString()
                    )
                )
            )
            // The refund time comes from updateTime, with "-" when it is 0.
            list.add(
                RecordDetailData(
                    TextEntity("退款时间"),
                    TextEntity(
                        if (it.updateTime == 0L) {
                            "-"
                        } else {
                            DateFormatter.format(
                                Date(it.updateTime),
                                "yyyy-MM-dd HH:mm:ss"
                            )
                        }
                    )
                )
            )
        }
        return list

    }

    /**
     * Upgrade and downgrade types get a heading row in which only the verb differs. Any other type
     * skips the heading but still gets the remaining rows. After the four order rows, grade and
     * fdStage rows follow (exchange records lack these), then the same amount-based top-up or
     * refund rows. There are no operator rows.
     */
    private fun buildChangeRecords(it: PeriodChange): ArrayList<RecordDetailData> {
        val list = arrayListOf<RecordDetailData>()
        when (it.type) {
            NewStandardClassRecordTypeDef.ORDER_UPGRADE_ADD,
            NewStandardClassRecordTypeDef.ORDER_UPGRADE_DEDUCT -> {
                list.add(
                    RecordDetailData(
                        TextEntity("课时升级"),
                        TextEntity(
                            "${it.fromCount.absoluteValue}${ClassPackageLevelDef.COMPANION.levelText(it.fromLevel)}课时升级" +
                                    "为${it.toCount.absoluteValue}${ClassPackageLevelDef.COMPANION.levelText(it.toLevel)}课时"
                        )
                    )
                )
            }

            NewStandardClassRecordTypeDef.ORDER_DOWNGRADE_ADD,
            NewStandardClassRecordTypeDef.ORDER_DOWNGRADE_DEDUCT -> {
                list.add(
                    RecordDetailData(
                        TextEntity("课时降级"),
                        TextEntity(
                            "${it.fromCount.absoluteValue}${ClassPackageLevelDef.COMPANION.levelText(it.fromLevel)}课时降级为" +
                                    "${it.toCount.absoluteValue}${ClassPackageLevelDef.COMPANION.levelText(it.toLevel)}课时"
                        )
                    )
                )
            }

            else -> {
            }
        }

        list.add(
            RecordDetailData(
                TextEntity("原订单编号"),
                TextEntity(it.preOrderNo)
            )
        )
        list.add(
            RecordDetailData(
                TextEntity("原订单"),
                TextEntity("减少${it.fromCount.absoluteValue}${ClassPackageLevelDef.COMPANION.levelText(it.fromLevel)}课时")
            )
        )

        list.add(
            RecordDetailData(
                TextEntity("新订单编号"),
                TextEntity(it.orderNo)
            )
        )

        list.add(
            RecordDetailData(
                TextEntity("新订单"),
                TextEntity(("增加${it.toCount.absoluteValue}${ClassPackageLevelDef.COMPANION.levelText(it.toLevel)}课时"))
            )
        )
        // grade and fdStage are shown by their text property.
        list.add(
            RecordDetailData(
                TextEntity("学生年级"),
                TextEntity(it.grade.text)
            )
        )
        list.add(
            RecordDetailData(
                TextEntity("辅导阶段"),
                TextEntity(it.fdStage.text)
            )
        )

        // Same split as the exchange builder: positive means top-up, and zero or negative means
        // refund.
        if (it.amount > 0) {
            list.add(
                RecordDetailData(
                    TextEntity("补差价金额"),
                    TextEntity(
                        "￥" + PriceFormatter.format(it.amount.absoluteValue),
                        DetailTextColorDef.RED
                    )
                )
            )
            list.add(
                RecordDetailData(
                    TextEntity("支付方式"),
                    TextEntity(formatPayments(0, it.payment))
                )
            )
            // For change records, the payment time and the refund time both read updateTime.
            list.add(
                RecordDetailData(
                    TextEntity("支付时间"),
                    TextEntity(
                        if (it.updateTime == 0L) {
                            "-"
                        } else {
                            DateFormatter.format(
                                Date(it.updateTime),
                                "yyyy-MM-dd HH:mm:ss"
                            )
                        }
                    )

                )
            )
        } else {
            list.add(
                RecordDetailData(
                    TextEntity("退款金额"),
                    TextEntity(
                        "￥" + PriceFormatter.format(it.amount.absoluteValue),
                        DetailTextColorDef.RED
                    )
                )
            )
            // asReturnWay supplies the channel word, prefixed with the refund-to text.
            list.add(
                RecordDetailData(
                    TextEntity("退款方式"),
                    TextEntity(
                        "退款到" + PayThrough.fromInt(it.refundChannel).asReturnWay()
                    )
                )
            )
            list.add(
                RecordDetailData(
                    TextEntity("退款时间"),
                    TextEntity(
                        if (it.updateTime == 0L) {
                            "-"
                        } else {
                            DateFormatter.format(
                                Date(it.updateTime),
                                "yyyy-MM-dd HH:mm:ss"
                            )
                        }
                    )

                )
            )
        }
        return list

    }

    /**
     * Builds one sentence: the course start with date and minutes, a tilde, the end time only, the
     * returned periods and the teacher name with its suffix. There is no "-" substitution for zero
     * times here.
     */
    private fun formatBackPeriod(it: PeriodBack): String {
        return "${DateFormatter.format(
            Date(
                it.startTime
            ), "yyyy-MM-dd HH:mm"
        )}~${DateFormatter.format(
            Date(it.endTime), "HH:mm"
        )}课程，系统返回您${it.backPeriodInfo}，老师：${it.teacher}老师"
    }

    //课程转移
    @SuppressWarnings("NAME_SHADOWING")
    private fun transferDetail(
        id: String,
        extra: String?,
        whole: Boolean
    ): Flowable<HfsResult<List<RecordDetailData>>> {
        // Three common rows come first: the transfer summary from fromLevelInfo, the operation
        // time and the operator name. DEDUCT adds four rows and ADD adds five. Any other response
        // type stops at the three common rows. whole and extra are only forwarded to the endpoint.
        return orderService.getPeriodTransferDetail(id, extra, whole).mapResult(mutableListOf()) {
            with(it) {
                val list = mutableListOf<RecordDetailData>()
                it.data?.let {
                    list.add(
                        RecordDetailData(
                            TextEntity("账号课时转移"),
                            TextEntity(formatLevelInfos(it.fromLevelInfo))
                        )
                    )
                    list.add(
                        RecordDetailData(
                            TextEntity("操作时间"),
                            TextEntity(
                                if (it.createTime == 0L) {
                                    "-"
                                } else {
                                    DateFormatter.format(
                                        Date(it.createTime),
                                        "yyyy-MM-dd HH:mm:ss"
                                    )
                                }
                            )

                        )
                    )
                    list.add(
                        RecordDetailData(
                            TextEntity("操作人"),
                            TextEntity(it.creatorName)
                        )
                    )

                    // The branch is chosen from the response data's type, not from the recordType
                    // that routed the call here.
                    if (it.type == NewStandardClassRecordTypeDef.OPERATION_TRANSFER_DEDUCT) {
                        // The source order numbers are joined with the list separator by
                        // joinStrings.
                        list.add(
                            RecordDetailData(
                                TextEntity("被转移订单编号"),
                                TextEntity(joinStrings(it.fromOrderNos))
                            )
                        )
                        list.add(
                            RecordDetailData(
                                TextEntity("被转移订单"),
                                TextEntity("减少${formatLevelInfos(it.fromLevelInfo)}")
                            )
                        )
                        list.add(
                            RecordDetailData(
                                TextEntity("原账号"),
                                TextEntity(it.fromUser)
                            )
                        )
                        list.add(
                            RecordDetailData(
                                TextEntity("新账号"),
                                TextEntity(it.toUser)
                            )
                        )
                    } else if (it.type == NewStandardClassRecordTypeDef.OPERATION_TRANSFER_ADD) {
                        // The ADD branch repeats the four DEDUCT rows and adds one more for the
                        // receiving account.
                        list.add(
                            RecordDetailData(
                                TextEntity("被转移订单编号"),
                                TextEntity(joinStrings(it.fromOrderNos))
                            )
                        )
                        list.add(
                            RecordDetailData(
                                TextEntity("被转移订单"),
                                TextEntity(
                                    "减少${formatLevelInfos(it.fromLevelInfo)}"
                                )
                            )
                        )
                        list.add(
                            RecordDetailData(
                                TextEntity("原账号"),
                                TextEntity(it.fromUser)
                            )
                        )
                        list.add(
                            RecordDetailData(
                                TextEntity("新账号"),
                                TextEntity(it.toUser)
                            )
                        )
                        // The increase for the new account is rendered from fromLevelInfo, the
                        // same list used for the decrease row above it.
                        list.add(
                            RecordDetailData(
                                TextEntity("新账号课时"),
                                TextEntity(
                                    "增加${formatLevelInfos(it.fromLevelInfo)}"
                                )
                            )
                        )
                    }


                }
                list
            }
        }
    }

    /**
     * Joins the items with the list separator and no trailing mark, the same output as
     * joinToString with that separator. Example: ["A1", "B2"] gives "A1、B2". An empty list gives
     * "".
     */
    private fun joinStrings(list: List<String>): String {
        var s = ""
        list.forEachIndexed { i, s0 ->
            s += if (i < list.size - 1) "$s0、" else s0
        }
        return s
    }

    /**
     * Each entry becomes the formatted amount, the level word and the period unit, and entries are
     * joined with the list separator. Example: two entries with amounts 3 and 5 give
     * "3{level}课时、5{level}课时". An empty list gives "".
     */
    private fun formatLevelInfos(list: List<LevelInfo>): String {
        var s = ""
        list.forEachIndexed { i, levelInfo ->
            s += if (i < list.size - 1) {
                "${AmountFormatter.format(levelInfo.amount)}${ClassPackageLevelDef.COMPANION.levelText(levelInfo.level)}课时、"
            } else {
                "${AmountFormatter.format(levelInfo.amount)}${ClassPackageLevelDef.COMPANION.levelText(levelInfo.level)}课时"
            }
        }

        return s
    }

    // flag 0 lists the payments, flag 1 the refund targets
    private fun formatPayments(flag: Int, list: List<Payment>): String {
        var s = ""

        // Any flag other than 0 or 1 returns an empty string. An empty list also returns "",
        // whatever the flag.
        if (flag == 0) {
            // Each entry becomes the channel name, the paid word and the absolute amount with the
            // currency sign. Only the last entry has no trailing separator.
            list.forEachIndexed { i, payment ->
                s += if (i < list.size - 1) {
                    "${PayThrough.fromInt(payment.through).toPayString()}支付${"￥" + PriceFormatter.format(
                        payment.amount.absoluteValue
                    )}、"
                } else {
                    "${PayThrough.fromInt(payment.through).toPayString()}支付${"￥" + PriceFormatter.format(
                        payment.amount.absoluteValue
                    )}"
                }

            }
        } else if (flag == 1) {
            // Each entry becomes the refund-to word, the return-way text and the absolute amount,
            // separated like the branch above.
            list.forEachIndexed { i, payment ->
                s += if (i < list.size - 1) {
                    "退还到${PayThrough.fromInt(payment.through).asReturnWay() + "￥" + PriceFormatter.format(
                        payment.amount.absoluteValue
                    )}、"
                } else {
                    "退还到${PayThrough.fromInt(payment.through).asReturnWay() + "￥" + PriceFormatter.format(
                        payment.amount.absoluteValue
                    )}"
                }
            }
        }
        return s
    }

    /**
     * A stateless singleton RxJava Function used by loadAfterSaleEntries. It returns data, or an
     * empty list when data is null.
     */
    private object AfterSaleEntityMapper : Function<HfsResult<List<AfterSaleEntity>>,
            List<AfterSaleEntity>> {
        override fun apply(it: HfsResult<List<AfterSaleEntity>>): List<AfterSaleEntity> {
            return it.data ?: emptyList()
        }
    }

    /**
     * Same as AfterSaleEntityMapper, but for the order list used by loadOrders.
     */
    private object OrderListMapper : Function<HfsResult<List<Order>>,
            List<Order>> {
        override fun apply(it: HfsResult<List<Order>>): List<Order> {
            return it.data ?: emptyList()
        }
    }

    /**
     * A pager built with 10 rather than 20. Each page is passed through processResult and reduced
     * to a list. Every item is stamped with the id it was requested under.
     */
    override fun loadOrderConsume(id: String): Pagination<OrderConsume> {
        return object : Pagination<OrderConsume>(10) {
            override fun loadPage(page: Int, pageSize: Int): Flowable<List<OrderConsume>> {
                return orderService.getOrderConsumes(id, page, pageSize).processResult().map(Function {
                    // A null or empty page becomes an empty list. Otherwise apply returns the same
                    // list after setting orderId on each element in place.
                    if (it.data.isNullOrEmpty()) emptyList()
                    else it.data?.apply {
                        for (orderConsume in this) {
                            orderConsume.orderId = id
                        }
                    }
                })
            }
        }
    }

    /**
     * Adds the Int amounts of every entry. An empty list gives 0. Example: amounts 3 and 5 give 8.
     */
    private fun sumLevelAmount(levelInfos: List<LevelInfo>): Int {
        var sum = 0
        levelInfos.forEach {
            sum += it.amount
        }
        return sum
    }
}
