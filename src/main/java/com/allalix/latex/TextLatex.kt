/*
 * Plain-text item of type TEXT with zero size, which LatexTextView parses as HTML.
 */
package com.allalix.latex

import java.io.Serializable

data class TextLatex(override val content: String): Latex, Serializable {
    override val height: Int = 0
    override val width: Int = 0
    override val type: LatexType = LatexType.TEXT
}
