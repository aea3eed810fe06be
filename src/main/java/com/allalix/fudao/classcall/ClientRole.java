/*
 * Client roles in a call, broadcaster with code 1 and audience with code 2, read through getRole.
 */
package com.allalix.fudao.classcall;

public enum ClientRole {
    BROADCASTER(1, "主播"),
    AUDIENCE(2, "观众");

    private final int role;

    private ClientRole(int role, String name) {
        this.role = role;
    }

    public final int getRole() {
        return this.role;
    }
}
