/*
 * An empty marker interface with no members.
 */
package com.allalix.fudao.palette.v3;

public interface Syncable {
}
