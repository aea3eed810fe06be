package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The rules for cancelling a lesson: [s0] > [s1] > [s2] are the minutes before its start that
 * divide free, warned and penalised cancellations; [leaveCount] the leaves left and [loginAct]
 * who already entered the classroom ("t-login", "s-login", "all_login", or empty).
 */
data class CancelInfo(
        val s0: Int = 0,
        val s1: Int = 0,
        val s2: Int = 0,
        val leaveCount: Int = 0,
        val loginAct: String = ""
) : Serializable
