/*
 * Declares an empty marker interface with no methods of its own.
 */
package com.allalix.fudao.v4.classroom;

public interface ClassRecovery {
}
