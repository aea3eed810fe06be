/*
 * Records, for one page index, a picture id with start and end times. Only pageIndex is fixed, and
 * the other fields default, so a record can be made from the page index alone. Equality covers all
 * four fields.
 */
package com.allalix.hfs.fudao.datasource.channel.db.entities

class RateInfo(
    val pageIndex: Int,
    var picId: String = "",
    var startTime: Long = 0,
    var endTime: Long = 0
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RateInfo) return false

        if (pageIndex != other.pageIndex) return false
        if (picId != other.picId) return false
        if (startTime != other.startTime) return false
        if (endTime != other.endTime) return false

        return true
    }

    /**
     * startTime and endTime are Long values, so each contributes its folded 32-bit hash before the
     * multiply-by-31 step.
     */
    override fun hashCode(): Int {
        var result = pageIndex
        result = 31 * result + picId.hashCode()
        result = 31 * result + startTime.hashCode()
        result = 31 * result + endTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "RateInfo(pageIndex=$pageIndex, picId=$picId, startTime=$startTime, endTime=$endTime)"
    }

}
