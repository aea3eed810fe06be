/*
 * Stateless singleton that saves the id of each StudentInfo it receives through StudentIdStore;
 * the other fields are not used.
 */
package com.allalix.fudaoagora.corev4.newui.fudao

import com.allalix.fudaoagora.StudentIdStore
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.StudentInfo
import kotlin.jvm.functions.Function1

internal object StudentInfoAction : Function1<StudentInfo, Unit> {
    override fun invoke(studentInfo: StudentInfo) {
        StudentIdStore.saveStudentId(studentInfo.id)
    }
}
