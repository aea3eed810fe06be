/*
 * Replaces a null student list in the result with an empty list; a list already present, even an
 * empty one, is kept.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.StudentItem

internal object GetMyStudentFixer : (HfsResult<List<StudentItem>>) -> Unit {
    override fun invoke(result: HfsResult<List<StudentItem>>) {
        result.data = result.data ?: emptyList()
    }
}
