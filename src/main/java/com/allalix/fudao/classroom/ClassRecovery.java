/*
 * Declares a classroom interface that has no members.
 */
package com.allalix.fudao.classroom;

public interface ClassRecovery {
}
