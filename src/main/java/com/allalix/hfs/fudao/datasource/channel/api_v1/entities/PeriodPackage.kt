/*
 * Carries one lesson package's fees and study suggestions and converts them to a GoodsInfo; planId
 * and the goods numbers are set after construction, before toGoodsInfo reads them.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class PeriodPackage(
        val packageId: String = "",//课时包id
        val classCount: Int = 0,//课时
        val allFee: Long = 0L,//总费用
        val finalFee: Long = 0L,//折后费用
        val suggestStudyFrequency: Int = 0,
        val suggestDurationMonth: Int = 0,
        val packageLevel: Int = 1,
        val suggestSubjectCount: Int = 0,
        val isDefault: Boolean = true,
        val classes: List<PeriodCount>? = null,
        val fdGrade: Int? = null,
        val name: String? = "",
        val suitSubjects:List<Int>?=null,
        val classServices:List<ClassService> = listOf()
) :Serializable {
    /**
     * These are body properties, so equals, hashCode, copy and toString ignore them; planId is
     * passed twice, positionally and as packagePlanId.
     */
    var planId: String = ""
    var goodsNo: Int = 1001
    var exchangeGoodsNo: Int = 1201

    fun toGoodsInfo(): GoodsInfo {
        // A classCount of 24 gives 24课时.
        val classHour = "${classCount}课时"
        // 3 without suitable subjects, 5 otherwise
        return GoodsInfo(
                "好分数辅导正式课", classHour, goodsNo, exchangeGoodsNo,
                allFee, finalFee, planId, packageId,
                1, if(suitSubjects.isNullOrEmpty()) 3 else 5, packagePlanId = planId)

    }
}
