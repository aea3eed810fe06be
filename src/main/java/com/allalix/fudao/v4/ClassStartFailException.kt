/*
 * Exception for a class that failed to start; only a message is passed, so its cause stays null.
 */
package com.allalix.fudao.v4

class ClassStartFailException(msg: String) : ClassroomException(msg)
