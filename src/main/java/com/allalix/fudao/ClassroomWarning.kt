/*
 * Unlike the error classes, reason here has no default and must be given.
 */
package com.allalix.fudao

import java.io.Serializable

class ClassroomWarning (val code: ClassroomWarningCode,val reason: Int): Serializable
