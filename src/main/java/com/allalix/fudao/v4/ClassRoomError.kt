/*
 * Serializable classroom error holding a code and an integer reason, which defaults to 0.
 */
package com.allalix.fudao.v4

import java.io.Serializable

class ClassRoomError(val classRoomErrorCode: ClassRoomErrorCode, val reason: Int = 0) : Serializable
