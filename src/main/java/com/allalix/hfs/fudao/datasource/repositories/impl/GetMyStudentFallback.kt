/*
 * Turns a null student list on the result into an empty list, so callers see zero students instead
 * of null.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.StudentItem

private object GetMyStudentFallback: (HfsResult<List<StudentItem>>) -> Unit {
    override fun invoke(it: HfsResult<List<StudentItem>>) {
        it.data = it.data ?: emptyList()
    }
}
