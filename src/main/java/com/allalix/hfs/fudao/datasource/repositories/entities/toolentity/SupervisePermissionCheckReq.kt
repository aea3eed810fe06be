/*
 * Serializable request holding a single timetable id, which has no default and must always be
 * given.
 */
package com.allalix.hfs.fudao.datasource.repositories.entities.toolentity

import java.io.Serializable

data class SupervisePermissionCheckReq(
        val timetableId: String): Serializable
