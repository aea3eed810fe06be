/*
 * Fills null result data with a plain Any placeholder; non-null data is left unchanged.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult

internal object BindStudentAccountFixer : (HfsResult<Any>) -> Unit {

    override fun invoke(result: HfsResult<Any>) {
        result.data = result.data ?: Any()
    }
}
