/*
 * Declares an empty interface with no methods.
 */
package com.allalix.hfs.fudao.tools;

public interface DeviceId {
}
