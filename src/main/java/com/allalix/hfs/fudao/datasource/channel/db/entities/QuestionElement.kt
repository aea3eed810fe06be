/*
 * Pairs a rectangle, given by its left, top, right and bottom edges, with course detail JSON. The
 * timestamp and the row id are set after construction and stay outside equals, hashCode and
 * toString. An element therefore compares equal before and after it is stored.
 */
package com.allalix.hfs.fudao.datasource.channel.db.entities

class QuestionElement(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int,
    var courseDetailJson: String
) {
    /**
     * Defaults to 0 until it is assigned.
     */
    var timestamp: Long = 0

    /**
     * The row id; 0 until the element is stored.
     */
    var id: Long = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QuestionElement) return false

        if (left != other.left) return false
        if (top != other.top) return false
        if (right != other.right) return false
        if (bottom != other.bottom) return false
        if (courseDetailJson != other.courseDetailJson) return false

        return true
    }

    override fun hashCode(): Int {
        var result = left
        result = 31 * result + top
        result = 31 * result + right
        result = 31 * result + bottom
        result = 31 * result + courseDetailJson.hashCode()
        return result
    }

    override fun toString(): String {
        return "QuestionElement(left=$left, top=$top, right=$right, bottom=$bottom, courseDetailJson=$courseDetailJson)"
    }
}
