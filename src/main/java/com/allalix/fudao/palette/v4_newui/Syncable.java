/*
 * Marker interface that declares no methods, so implementing it adds no behavior.
 */
package com.allalix.fudao.palette.v4_newui;

public interface Syncable {
}
