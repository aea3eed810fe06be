/*
 * Carries a resource item or a stored course, either of which may be null, as a serializable jump
 * event.
 */
package com.allalix.fudao.resource2

import com.allalix.fudao.resource.entry.StoredCourse
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.MyResourceItem
import java.io.Serializable

data class ResourceJumpEvent(val bean: MyResourceItem?, val storedBean: StoredCourse?) : Serializable
