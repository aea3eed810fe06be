/*
 * Models a knowledge point as a tree through child, with its level tagged by PointLevelDef. The
 * vars in the body sit outside the constructor, so equals, hashCode, toString and copy ignore
 * them.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * 知识点
 */
data class Point(
        val id: Long = 0,
        val name: String = "",
        /**
         * 是否需要讲解
         */
        val isReview: Boolean = false,
        @PointLevelDef
        val level: String = "",
        /**
         * 课时
         */
        val period: Int = 0,
        val child: List<Point> = emptyList()
) : Serializable {
    /**
     * 总共完成的课时
     */
    var totalCompletePeriod: Int = 0

    /**
     * 总共的课时
     */
    var totalPeriod: Int = 0

    var progress: String = ""

    /**
     * 考点点评
     */
    var examComment: String = ""
}
