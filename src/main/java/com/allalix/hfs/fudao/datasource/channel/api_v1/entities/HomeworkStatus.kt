package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

/**
 * Whether a homework list shows the homework still to do or the finished ones
 * (HomeworkStatusDef's values).
 */
enum class HomeworkStatus(val value: Int) {
    UNFINISHED(HomeworkStatusDef.UNFINISHED),
    FINISHED(HomeworkStatusDef.FINISHED)
}
