package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * One record of an account: tuition, study beans or periods. [amount] is in cents for money and
 * in periods for period records; [operationType] says what the record is for and [extraInfo]
 * carries the lesson or settlement it came from. Period records name their [scpType] (a
 * NewStandardClassRecordTypeDef), [recordStyle], the orders and the lesson they touch.
 */
data class TransactionRecord(
        val id: String = "",
        val type: String = "",
        val amount: Int = 0,
        val remark: String = "",
        val time: Long = 0,
        val isCancelled: Boolean = false,
        val analysesBillId: String? = null,
        val operationType: Int = 0,
        val extraInfo: ExtraInfo? = null,
        val scpType: Int? = null,
        val recordStyle: Int = 0,
        val levelInfos: List<LevelInfo> = emptyList(),
        val orderInfos: List<OrderInfo> = emptyList(),
        val timetableInfo: TimeTableInfoData? = null
) : Serializable {
    /**
     * The server's time when the list was read, from the reply's "timestamp" header.
     */
    var serviceMills: Long = 0
}

/**
 * What a tuition record was paid for: the lesson ([studentName], [startTime] to [endTime],
 * [lessonType]), the counted [classes], or the month settled ([settlementDate]). Times in ms.
 */
data class ExtraInfo(
        val studentName: String = "",
        val startTime: Long = 0,
        val endTime: Long = 0,
        val createTime: Long = 0,
        val lessonType: Int = 0,
        val classCount: Int = 0,
        val classes: List<Classes> = emptyList(),
        val criticalPoint: Long = 0,
        val intraday: Boolean = false,
        val signFreeLessonDeal: Boolean = false,
        val freeLessonTime: Long = 0,
        val freshConsume: Boolean = false,
        val freshConsumeInterruption: Int = 0,
        val freshKeep: Boolean = false,
        val freshKeepInterruption: Int = 0,
        val settlementDate: Long = 0,
        val monthPeriod: Int = 0,
        val stageStatus: String = "",
        val order: Int = 0
) : Serializable
