/*
 * Maps RTM connection outcomes to codes and messages. The codes skip 3, running 0, 1, 2, 4, so a
 * code cannot be treated as an ordinal.
 */
package com.allalix.fudao.v3;

public enum RTMConnectedState {

    // 连接成功
    CONNECTED(0, "连接成功"),

    //连接断开
    DISCONNECTED(1, "连接断开"),

    //被其他设备踢出
    KICK_OUT(2, "被其他设备踢出"),

    //被服务端禁用
    SERVER_BANNED(4, "被服务端禁用");


    private final int code;
    private final String msg;

    RTMConnectedState(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public final int getCode() {
        return this.code;
    }

    public final String getMsg() {
        return this.msg;
    }
}
