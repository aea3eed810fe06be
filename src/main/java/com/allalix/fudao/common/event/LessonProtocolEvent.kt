/*
 * Wraps a single tag string, and two instances are equal when their tags match.
 */
package com.allalix.fudao.common.event

import java.io.Serializable

data class LessonProtocolEvent(val tag: String) : Serializable {
}
