/*
 * Enumerates four IM connection states, each carrying a fixed numeric code, 1 through 4 in
 * declaration order, and a human-readable message string.
 */
package com.allalix.fudao.core.im;

public enum IMConnectionStatus {
    LOGIN(1, "登录IM成功..."),
    CLOSED(2, "服务端主动踢出..."),
    DISCONNECTED(3, "连接被断开..."),
    LOGIN_FAILED(4, "登录IM失败...");

    private final int code;
    private final String msg;

    IMConnectionStatus(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public final int getCode() {
        return code;
    }

    public final String getMsg() {
        return msg;
    }
}
