/*
 * A GateException built from fixed constructor arguments, so callers pass nothing.
 */
package com.allalix.fudao.core;

public final class GateServerTimeoutException extends GateException {
    public GateServerTimeoutException() {
        super(null, null, 3, null);
    }
}
