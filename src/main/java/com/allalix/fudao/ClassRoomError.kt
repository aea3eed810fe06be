/*
 * Plain class, not data, so equality is by identity; reason defaults to 0.
 */
package com.allalix.fudao

import java.io.Serializable

class ClassRoomError (val classRoomErrorCode: ClassRoomErrorCode,val reason: Int = 0 ): Serializable{

}
