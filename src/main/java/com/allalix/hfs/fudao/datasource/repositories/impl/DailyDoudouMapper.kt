/*
 * Turns a daily beans result into its count, and gives 0 when the data or its count is null.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.DailyBeansData
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult

internal object DailyDoudouMapper : (HfsResult<DailyBeansData>) -> Int {
    override fun invoke(it: HfsResult<DailyBeansData>): Int {
        return it.data?.count ?: 0
    }
}
