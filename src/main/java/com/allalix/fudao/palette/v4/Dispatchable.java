/*
 * Empty interface that declares no members.
 */
package com.allalix.fudao.palette.v4;

public interface Dispatchable {

}
