/*
 * Replaces null data on the result with a bare Any object; data that is already present stays as
 * it is.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult

private object DeleteExactFreeTimeFallback : (HfsResult<Any>) -> Unit {
    override fun invoke(it: HfsResult<Any>) {
        it.data = it.data ?: Any()
    }
}
