/*
 * Pairs each connection result constant with a fixed text key, which is its own name in lower case
 * and is returned by getValue. The enum is package-private, so only code in this package can use
 * it.
 */
package com.allalix.fudao.core;

enum Type {
    CONNECT_SUCCESS("connect_success"),
    CONNECTION_REFUSED("connection_refused"),
    NO_ROUTE_TO_HOST("no_route_to_host"),
    NETWORK_IS_UNREACHABLE("network_is_unreachable"),
    CONNECTION_ABORT("connection_abort"),
    CONNECTION_RESET("connection_reset"),
    UNKNOWN_HOST("unknown_host"),
    SOCKET_TIMEOUT("socket_timeout"),
    CONNECTION_TIMED_OUT("connection_timed_out"),
    DISCONNECT_NORMAL("disconnect_normal"),
    EOF("eof"),
    BROKEN_PIPE("broken_pipe"),
    UNKNOWN("unknown");

    private final String value;

    private Type(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
