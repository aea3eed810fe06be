/*
 * Message defaults to empty and cause to null; both go to Exception.
 */
package com.allalix.fudao

open class ClassroomException(s: String="", e: Throwable? = null) : Exception(s, e)
