/*
 * Gives callers a bound, mutable reference to the activity's classSession property for reading or
 * reassigning it.
 */
package com.allalix.fudaoagora.corev3.fudao

import com.allalix.fudao.v4.classroom.ClassSession

import kotlin.reflect.KMutableProperty0

internal fun FudaoActivity.classSessionProperty(): KMutableProperty0<ClassSession> {
    return this::classSession
}
