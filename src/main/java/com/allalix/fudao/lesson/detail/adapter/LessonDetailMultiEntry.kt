/*
 * Pairs a row type code with an untyped payload; the four constants name the row kinds, and the
 * default is the head row.
 */
package com.allalix.fudao.lesson.detail.adapter

import java.io.Serializable

data class LessonDetailMultiEntry(val type: Int = 0, val entry: Any? = null) : Serializable {
    companion object {
        const val TYPE_DETAIL_HEAD = 0
        const val TYPE_DETAIL_PRE = 1
        const val TYPE_DETAIL_PLAYBACK = 2
        const val TYPE_DETAIL_PRACTICE = 3
    }
}
