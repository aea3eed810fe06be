/*
 * Swaps null result data for a default-constructed CheckCookie; a CheckCookie already present is
 * kept as it is.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CheckCookie
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult

internal object CheckCookieFixer : (HfsResult<CheckCookie>) -> Unit {
    override fun invoke(result: HfsResult<CheckCookie>) {
        result.data = result.data ?: CheckCookie()
    }

}
