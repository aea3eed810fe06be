/*
 * Declares no methods, so implementing it adds only a type tag.
 */
package com.allalix.fudao.palette.v4;

public interface Syncable {
}
