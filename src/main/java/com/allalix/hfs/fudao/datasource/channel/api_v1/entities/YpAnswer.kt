package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * An answer of the question bank: its [style] (a YpAnswerStyleDef) and its content.
 */
data class YpAnswer(val style: Int = 0, val answer: Content = Content()) : Serializable {
    data class Content(val contents: List<KbLatex> = emptyList()) : Serializable
}
