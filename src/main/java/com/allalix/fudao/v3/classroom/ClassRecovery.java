/*
 * Declares an empty marker interface with no methods, so implementing it adds no behavior.
 */
package com.allalix.fudao.v3.classroom;

public interface ClassRecovery {
}
