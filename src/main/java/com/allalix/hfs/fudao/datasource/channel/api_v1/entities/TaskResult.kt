/*
 * Task result record that is not Serializable; only rewardNum and isFinished can change after
 * construction.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

data class TaskResult(
        val taskId: String = "", // 任务id
        val operation: String = "0", // 任务类型
        val stageName: String = "", // 阶段名称
        var rewardNum: Int = 0, // 奖励数
        var isFinished: Boolean = true, // 是否完成
        val number: Int = 0 // 任务数目
)
