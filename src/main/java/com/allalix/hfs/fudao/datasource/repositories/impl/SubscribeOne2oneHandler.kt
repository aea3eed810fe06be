/*
 * Replaces a null data field of a result in place with a placeholder Any() object.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult

class SubscribeOne2oneHandler : (HfsResult<Any>) -> Unit {
    override fun invoke(it: HfsResult<Any>) {
        it.data = it.data ?: Any()
    }

}
