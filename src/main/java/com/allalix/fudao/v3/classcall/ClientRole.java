/*
 * Maps the two RTC client roles to integer codes, BROADCASTER to 1 and AUDIENCE to 2, which
 * getRole returns.
 */
package com.allalix.fudao.v3.classcall;

/**
 * rtc客户端角色类型
 */
public enum ClientRole {
    /**
     * 主播
     */
    BROADCASTER(1, "主播"),
    /**
     * 观众
     */
    AUDIENCE(2, "观众");

    private final int role;

    ClientRole(int i, String s) {
        this.role = i;
    }

    public final int getRole() {
        return role;
    }
}
