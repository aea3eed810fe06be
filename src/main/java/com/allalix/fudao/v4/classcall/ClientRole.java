/*
 * Maps the two RTC client roles to integer codes 1 and 2, read through getRole.
 */
package com.allalix.fudao.v4.classcall;

public enum ClientRole {

    BROADCASTER(1, "主播"),
    AUDIENCE(2, "观众");

    private final int role;

    ClientRole(int role, String desc) {
        this.role = role;
    }

    public final int getRole() {
        return role;
    }
}
