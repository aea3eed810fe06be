package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import com.allalix.latex.Latex
import com.allalix.latex.LatexType
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One piece of a question-bank question's text: plain text, an image, a formula or a table
 * ([kind], the "type" the bank sends), with the size the bank gives images.
 */
data class KbLatex(
        @SerializedName("type") val kind: String = "text",
        override val content: String = "",
        override val width: Int = 0,
        override val height: Int = 0
) : Latex, Serializable {
    override val type: LatexType
        get() = LatexType.values().firstOrNull { it.name.equals(kind, ignoreCase = true) } ?: LatexType.TEXT
}
