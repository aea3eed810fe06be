/*
 * Holds one process-wide request code in a static field, starting at 900003, which the singleton's
 * getter and setter read and replace.
 */
package com.allalix.fudao;

/**
 * 保存当前的请求码
 */
public final class RequestCodeHolder {
    public static final RequestCodeHolder INSTANCE = new RequestCodeHolder();
    private static int code = 900003;

    private RequestCodeHolder() {
    }

    public final int getCode() {
        return code;
    }

    public final void setCode(int requestCode) {
        code = requestCode;
    }
}
