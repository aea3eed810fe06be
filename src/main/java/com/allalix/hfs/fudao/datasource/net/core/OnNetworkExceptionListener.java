/*
 * Declares no methods; implementing it only marks a type as this listener.
 */
package com.allalix.hfs.fudao.datasource.net.core;

public interface OnNetworkExceptionListener {
}
