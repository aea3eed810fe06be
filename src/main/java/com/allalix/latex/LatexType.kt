package com.allalix.latex

/**
 * What a piece of question text holds: plain text, an image, a formula rendered as an image, or a
 * table rendered as an image.
 */
enum class LatexType {
    TEXT, IMAGE, LATEX, TABLE
}
