/*
 * Stamps the first fee entry's goods number onto every study bean item and returns the items, or
 * an empty list when absent; null data or an empty fee list throws.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GoodListData
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.StudyBeanGoods

internal object DoudouPlansMapper : (HfsResult<GoodListData>) -> List<StudyBeanGoods> {
    override fun invoke(result: HfsResult<GoodListData>): List<StudyBeanGoods> {
        val noInt: Int = result.data?.fee?.get(0)?.no!!
        result.data?.studyBean?.forEach { it.goodsNo = noInt }
        return result.data?.studyBean ?: emptyList()
    }
}
