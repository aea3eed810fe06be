/*
 * Declares no members, so implementing it adds no methods.
 */
package com.allalix.fudao.palette.v4_newui;

public interface Dispatchable {
}
