/*
 * Serializable event carrying a courseware index; equality compares that index.
 */
package com.allalix.hfs.fudao.datasource.event

import java.io.Serializable

data class CoursewareSendEvent(val index: Int) : Serializable
