package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

/**
 * The states of an after-sale application (OrderRecord.status): submitted, being checked (shown
 * once the review time has passed), waiting for the family's confirmation of the refund, being
 * refunded, refunded, withdrawn, refused.
 */
object OrderRefundRecordStatusDef {
    fun parseMsg(status: String): String = when (status) {
        "pending_process" -> "提交申请"
        "checking" -> "审核中"
        "wait_confirm" -> "待确认"
        "refunding" -> "退款中"
        "success" -> "退款成功"
        "cancel" -> "已取消"
        "fail" -> "退款失败"
        else -> ""
    }
}
