/*
 * One piece of question text: its content, its LatexType, and a width and height.
 */
package com.allalix.latex

interface Latex {

    val content: String

    val height: Int

    val type: LatexType

    val width: Int

}
