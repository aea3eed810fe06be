/*
 * Keeps the lesson's time-table id and student name in its arguments. MyResourcePresenter reads
 * them from its view's arguments to search that student's coursewares.
 */
package com.allalix.fudao.resource.list

import android.os.Bundle

/**
 * The "学生课件" list of the resource library of the lesson's student.
 */
class StudentCourseFragment : MyCollectionFragment() {
    companion object {
        fun newInstance(timeTableId: String, studentName: String): StudentCourseFragment = StudentCourseFragment().apply {
            arguments = Bundle().apply {
                putString("key_time_table_id", timeTableId)
                putString("key_student_name", studentName)
            }
        }
    }

    override val resourceType: Int = ResourceTabType.PERSONALCOURSEWARE.ordinal
}
