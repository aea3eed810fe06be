/*
 * Names user roles and turns a role string into one.
 */
package com.allalix.hfs.fudao.datasource.channel.api.entities

enum class UserType {
    UNKOWN,TEACHER,STUDENT, ADMIN, SUPERADMIN;

    companion object {
        fun parse(type:String):UserType{
            // Only the exact text "TEACHER" gives TEACHER; any other text, even "ADMIN", gives
            // STUDENT.
            return if (type == TEACHER.toString()) TEACHER else STUDENT
        }
    }
}
