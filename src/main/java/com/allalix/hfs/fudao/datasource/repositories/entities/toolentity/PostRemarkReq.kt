/*
 * Serializable holder of a timetable id and an observer remark that defaults to empty.
 */
package com.allalix.hfs.fudao.datasource.repositories.entities.toolentity

import java.io.Serializable

data class PostRemarkReq(
    val timetableId: String,
    val observerRemark: String = ""
) : Serializable
