/*
 * Declares an interface with no members, so implementing it adds no methods.
 */
package com.allalix.fudao.v4.devicetest;

public interface DeviceTest {
}
