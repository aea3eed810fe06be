package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * Which entries of a capsule the student has opened (pre-class test, practice, trace test) and
 * the evaluations behind the two tests.
 */
data class CapsuleRedDot(
        val isBefore: Boolean = false,
        val isPractice: Boolean = false,
        val isAfter: Boolean = false,
        val beforeEvaluationId: String = "",
        val afterEvaluationId: String = ""
) : Serializable
