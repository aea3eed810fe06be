/*
 * Wraps StudentService lookups for a student's free periods and for student info, passing each
 * through processResult.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.StudentService
import com.allalix.hfs.fudao.datasource.repositories.StudentDataSource
import com.allalix.hfs.fudao.datasource.processResult

class StudentDataSourceImpl(
        private val studentService: StudentService
) : StudentDataSource {

    override fun getStudentFreePeriods(studentId: String) = studentService.getFreePeriods(studentId).processResult()

    /**
     * The username is sent as a single-entry map under the key "username".
     */
    override fun getStudentInfo(username: String) =
            studentService.convertUsername(mapOf(
                    "username" to username
            )).processResult()

}
