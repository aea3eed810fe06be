package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

/**
 * What the answering screen is doing: a stage evaluation or a homework (AfterClassTaskDef's
 * values).
 */
enum class AfterClassTask(val value: Int) {
    STAGE(AfterClassTaskDef.STAGE),
    HOMEWORK(AfterClassTaskDef.HOMEWORK)
}
