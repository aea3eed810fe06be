/*
 * Binds transaction records into list rows. The amount's sign picks the +/- sign and the icon, and
 * the amount is shown divided by 100. Each row also gets a formatted time, cancellation and
 * analyses marks, and a pay view wired to the constructor callback. VIP users get text from
 * describeRecord, which switches on operationType and builds sentences from extraInfo with the
 * private formatters; other users get the raw remark. VIP status and device type are read from the
 * Kodein module on every bind.
 */
package com.allalix.fudao.bussiness.account.tuition

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.calendar.toYearMonthDay
import com.allalix.fudao.res.ChannelIconIds
import com.allalix.fudao.res.LayoutIds
import com.allalix.fudao.res.ViewIds
import com.allalix.fudaoutil.extensions.format.toFormat
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.DeviceType
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Classes
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ExtraInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TransactionRecord
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import java.text.SimpleDateFormat
import java.util.Date
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * showPaymentScreen is called from a row's pay view with the signed amount divided by 100, false
 * as isRecharge, and analysesBillId, or an empty string when it is null.
 */
class TuitionHistoryAdapter(val showPaymentScreen: (amount: Float, isRecharge: Boolean, analysesId: String) -> Unit) : BaseQuickAdapter<TransactionRecord, BaseViewHolder>(LayoutIds.itemTuitionHistory) {

    /**
     * An end time of 0 yields an empty string, so the 1010 text then shows only the start;
     * otherwise it yields a dash and HH:mm.
     */
    private fun formatDeductTime(time: Long) = if (0L == time) "" else "-${formatTime(time)}"

    private fun formatTime(time: Long) = SimpleDateFormat("HH:mm").format(Date(time))

    private fun formatDateTime(time: Long) = SimpleDateFormat("MM-dd HH:mm").format(Date(time))

    /**
     * Uses extraInfo!!, so a null extraInfo throws here; the text is the year of createTime, then
     * subFix, then classCount and 课时.
     */
    private fun formatYearlyBonus(record: TransactionRecord, subFix: String) = StringBuilder().append(Date(record.extraInfo!!.createTime).toYearMonthDay().year).append(subFix).append(record.extraInfo!!.classCount).append("课时").toString()

    private fun formatYearMonth(time: Long) = SimpleDateFormat("yyyy-MM").format(Date(time))

    /**
     * Joins each class's keepCount with commas, and substring drops the trailing comma, clamped at
     * 0 so an empty list returns "" early. For keepCounts 3 and 4 this gives （第3,4课时） 累计完成4课时,
     * because the total is the last entry's keepCount. A reset notice follows when freshKeep is
     * set.
     */
    private fun formatKeepBonus(info: ExtraInfo): String {
        var keep = ""
        info.classes.forEach {
            keep += it.keepCount
            keep += ","
        }
        keep = keep.substring(0, 0.coerceAtLeast(keep.length - 1))
        if (TextUtils.isEmpty(keep)) {
            return ""
        }
        var fresh = "（第$keep" + "课时）" + " 累计完成${info.classes[info.classes.size - 1].keepCount}课时  "
        if (info.freshKeep) {
            fresh += "由于您与${info.studentName}${info.freshKeepInterruption}天未上课，该奖励的有效课时数已重置哦～"
        }
        return fresh
    }

    /**
     * Same comma join over monthlyClassCount, left unwrapped; the 1000 branch puts 第 and 课时 around
     * it, so counts 5 and 6 give 第5,6课时.
     */
    private fun formatMonthlyClassCounts(list: List<Classes>): String {
        var counts = ""
        list.forEach {
            counts += it.monthlyClassCount
            counts += ","
        }
        counts = counts.substring(0, 0.coerceAtLeast(counts.length - 1))
        return counts
    }

    private fun formatConsumeClassCounts(list: List<Classes>): String {
        var counts = ""
        list.forEach {
            counts += it.consumeClassCount
            counts += ","
        }
        counts = counts.substring(0, 0.coerceAtLeast(counts.length - 1))
        // Only non-empty counts are wrapped, so an empty list adds nothing instead of (第课时).
        return if (!TextUtils.isEmpty(counts)) {
            "(第${counts}课时)"
        } else {
            counts
        }
    }

    /**
     * Yields student name, start date-time and end HH:mm, or the remark when extraInfo is null.
     */
    private fun formatMakeupLesson(record: TransactionRecord, isSpecialDate: Boolean): String {
        record.extraInfo?.also {
            return StringBuilder()
                    .append(" ").append(it.studentName)
                    .append("  ").append(formatDateTime(it.startTime))
                    .append("-").append(formatTime(it.endTime))
                    .toString()
        }
        return record.remark
    }

    /**
     * Falls back to remark whenever extraInfo is null or the matched branch yields null, which
     * covers 1014 and any unlisted operationType.
     */
    fun describeRecord(
            transactionRecord: TransactionRecord
    ): String = transactionRecord.extraInfo?.let { extraInfo ->
        when (transactionRecord.operationType) {

            // 取消课程
            100 -> {
                // criticalPoint is read as milliseconds and truncated to whole hours: 7,200,000
                // gives 2 and 5,400,000 gives 1.
                val hours = (extraInfo.criticalPoint / 1000 / 60 / 60).toInt()
                // For a 2 hour point this gives 2小时（含）以内 when intraday is set and 2小时以外 otherwise.
                val period = if (extraInfo.intraday) {
                    "${hours}小时（含）以内"
                } else {
                    "${hours}小时以外"
                }
                "在${period}取消课程-${extraInfo.studentName}${formatDateTime(extraInfo.startTime)}-${formatTime(extraInfo.endTime)} "
            }
            // 课时费
            1000 -> StringBuilder().apply {
                append("课时费 - ")
                append("${Date(extraInfo.startTime).toYearMonthDay().month}月")
                append("第" + formatMonthlyClassCounts(extraInfo.classes) + "课时  ")
                append(extraInfo.studentName)
                append(" ").append(formatDateTime(extraInfo.startTime))
                append("-").append(formatTime(extraInfo.endTime))
            }.toString()
            // 试听成单奖励
            1001 -> StringBuilder().apply {
                val keepDeal =
                        if (extraInfo.signFreeLessonDeal) {
                            "签约"
                        } else {
                            "非签约"
                        }
                append("$keepDeal")
                append("试听成单奖励 ")
                append(extraInfo.studentName).append("  ").append(formatDateTime(extraInfo.freeLessonTime))
                append(" 部分奖励已通过试听完课补贴发放 ")
            }.toString()
            // 学生留存奖励
            1002 -> "学生留存奖励  ${extraInfo.studentName}  ${formatDateTime(extraInfo.startTime)}-${formatTime(extraInfo.endTime)}  ${formatKeepBonus(extraInfo)}"
            // 累计消课奖励
            1003 -> {
                // The reset notice appears only when freshConsume is set; otherwise the sentence
                // ends after the class counts.
                val freshInfo = if (!extraInfo.freshConsume) {
                    ""
                } else {
                    "由于您与${extraInfo.studentName}${extraInfo.freshConsumeInterruption}天未上课，该奖励的有效课时数已重置哦～"
                }
                "累计课消奖励  ${extraInfo.studentName} ${formatDateTime(extraInfo.startTime)}-${formatTime(extraInfo.endTime)}   ${formatConsumeClassCounts(extraInfo.classes)} $freshInfo"
            }
            // 月度累计消课奖励
            1004 -> "月度累计课消奖励 - ${Date(extraInfo.settlementDate).toYearMonthDay().month}月 累计完成${extraInfo.monthPeriod}课时"
            // 特殊日期上课补贴
            1005 -> "特殊日期上课补贴 ${formatMakeupLesson(transactionRecord, true)} "
            // 特殊时段上课补贴
            1006 -> "特殊时段上课补贴 ${formatMakeupLesson(transactionRecord, false)}"
            // 年终奖
            1007 -> "年终奖-${formatYearlyBonus(transactionRecord, "年 本年度4月到9月累计完成")}"
            // 年中奖
            1008 -> "年中奖-${formatYearlyBonus(transactionRecord, "年 上年度10月到本年度3月累计完成")}"
            // 学生旷课补贴
            1009 -> StringBuilder().apply {
                append("学生旷课补贴-")
                append(lessonTypeName(extraInfo.lessonType)).append(" ")
                append(extraInfo.studentName)
                append(" ").append(formatDateTime(extraInfo.startTime)).append("-").append(formatTime(extraInfo.endTime))
            }
                    .toString()
            // 异常取消课程补贴
            1010 -> StringBuilder().apply {
                append("异常取消课程补贴-")
                append(lessonTypeName(extraInfo.lessonType)).append(" ")
                append(extraInfo.studentName)
                // Unlike 1009, the end goes through formatDeductTime, so a 0 end time drops the
                // -HH:mm part.
                append(" ").append(formatDateTime(extraInfo.startTime)).append(formatDeductTime(extraInfo.endTime))
            }
                    .toString()
            // 试听完课补贴
            1011 -> "试听完课补贴    ${extraInfo.studentName}  ${formatDateTime(extraInfo.startTime)}-${formatTime(extraInfo.endTime)}  成单后会补发剩余奖励哦～"
            // 未按时填写日志
            1012 -> "未按时填写日志  ${extraInfo.studentName}  ${formatDateTime(extraInfo.startTime)}-${formatTime(extraInfo.endTime)}"
            // 责任底薪
            1013 -> "责任底薪 - ${(Date(extraInfo.settlementDate).toYearMonthDay()).month}月"
            // 月度结算：拼出的文字不使用，仍显示备注
            1014 -> {
                val settlement = "${formatYearMonth(extraInfo.settlementDate)}月度结算"
                null
            }
            // 未及时推送/批改测评
            104 -> "未及时" + when (extraInfo.stageStatus) {
                "pending_push" -> "推送"
                "unchecked" -> "批改"
                else -> transactionRecord.remark
            } + "测评-${extraInfo.studentName}第${extraInfo.order}次测评"
            else -> null
        }
    } ?: transactionRecord.remark

    /**
     * Any type other than 1, 3 or 4, including 0 and 2, is shown as 正式课.
     */
    private fun lessonTypeName(type: Int) = when (type) {
        1 -> "试听课"
        3 -> "答疑课"
        4 -> "软测课"
        else -> "正式课"
    }

    override fun convert(helper: BaseViewHolder, item: TransactionRecord) {
        // A zero amount counts as income and gets the + sign and income icon.
        val isIncome = item.amount / 100f >= 0
        val operateStr = if (isIncome) {
            "+"
        } else {
            "-"
        }

        val iconId = if (isIncome) {
            ChannelIconIds.incomeIcon
        } else {
            ChannelIconIds.expenseIcon
        }

        // Only VIP users see the built description; everyone else sees the raw remark.
        val isVIP = DataSourceKodeinHolder.module.direct.instance<UserInfoCache>().isVip
        if (isVIP) {
            helper.setText(ViewIds.recordDescription, describeRecord(item))
        } else {
            helper.setText(ViewIds.recordDescription, item.remark)
        }
        // Prints the absolute value as a Float after the sign, so amount -1250 shows - 12.5 and
        // 300 shows + 3.0.
        helper.setText(ViewIds.recordAmount, "$operateStr ${Math.abs(item.amount.toFloat() / 100f)}")
        helper.setText(ViewIds.recordTime, Date(item.time).toFormat("yyyy年MM月dd日 HH:mm"))
        helper.getView<ImageView>(ViewIds.recordIcon).setImageResource(iconId)

        helper.setGone(ViewIds.cancelledMark, item.isCancelled)

        val analysesIsNullOrEmpty = item.analysesBillId.isNullOrEmpty()

        // The analyses mark and pay view get opposite flags from the same check, so which one
        // appears depends only on whether analysesBillId is set.
        helper.setGone(ViewIds.analysesMark, analysesIsNullOrEmpty)

        helper.setGone(ViewIds.pay, !analysesIsNullOrEmpty)

        // The handler captures this bind's item, so a recycled row calls back with the record it
        // currently shows; the amount passed keeps its sign, unlike the displayed one.
        helper.getView<View>(ViewIds.pay).onClick {
            showPaymentScreen(
                    item.amount.toFloat() / 100f,
                    false,
                    item.analysesBillId ?: ""
            )
        }

        // On ANDROID_HFS_PHONE the pay view's flag is overwritten with false, so this must stay
        // after the analyses-based setGone above.
        if (DataSourceKodeinHolder.module.direct.instance<DataSource>().deviceType == DeviceType.ANDROID_HFS_PHONE) {
            helper.setGone(ViewIds.pay, false)
        }
    }
}
