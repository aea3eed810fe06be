/*
 * Serializable rating record holding a star count, chosen label indexes and text, each defaulting
 * to empty.
 */
package com.allalix.fudaoagora.core.fudao.view.evaluate

import java.io.Serializable

data class LocalEvaluate(
        val starNum: Float = 0f,
        val labalIndexs: List<Int> = emptyList(),
        val textContent: String = ""
) : Serializable
