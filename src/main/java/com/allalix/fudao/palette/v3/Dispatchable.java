/*
 * Empty interface that declares no methods, so implementing it requires nothing.
 */
package com.allalix.fudao.palette.v3;

public interface Dispatchable {
}
