/*
 * Declares an interface with no members, so implementing it requires no methods.
 */
package com.allalix.fudao.tcp;

public interface AddressProvider {
}
