/*
 * Serializable warning that pairs a warning code with a required integer reason.
 */
package com.allalix.fudao.v4

import java.io.Serializable

class ClassroomWarning(val code: ClassroomWarningCode, val reason: Int) : Serializable
