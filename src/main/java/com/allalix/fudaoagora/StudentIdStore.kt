package com.allalix.fudaoagora

/**
 * The id of the student of the class that is open, as the classroom last fetched it.
 */
object StudentIdStore {

    var studentId: String? = null
        private set

    fun saveStudentId(id: String) {
        studentId = id
    }
}
