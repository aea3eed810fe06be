/*
 * Makes sure a CheckCookie result holds a payload after the call.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CheckCookie
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult

private object CheckCookieFallback : (HfsResult<CheckCookie>) -> Unit {
    override fun invoke(it: HfsResult<CheckCookie>) {
        // Null data becomes a freshly constructed CheckCookie, while a non-null value is simply
        // reassigned to itself.
        it.data = it.data ?: CheckCookie()
    }
}
