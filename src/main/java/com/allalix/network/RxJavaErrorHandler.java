/*
 * Empty interface, separate from the handler interface nested in the factory.
 */
package com.allalix.network;

public interface RxJavaErrorHandler {
}
