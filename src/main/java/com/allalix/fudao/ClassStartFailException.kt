/*
 * Passes only a message upward, so the cause stays null.
 */
package com.allalix.fudao

class ClassStartFailException(msg: String) : ClassroomException(msg)
