/*
 * Enumerates login failures as numeric codes with Chinese messages. Codes 9999, 20000 and 30000
 * mean the same as in ClassCallStartErrorCode, while 10000 here means the online call failed.
 */
package com.allalix.fudao.v3;

public enum LoginErrorCode {
    /**
     * 接口请求错误
     */
    NETWORK_ERROR(9999, "接口请求错误"),
    /**
     * 实时服务 online 接口调用失败
     */
    ONLINE_ERROR(10000, "实时服务 online 接口调用失败"),

    /**
     * 获取 rtm token 接口调用失败
     */
    RTM_TOKEN_ERROR(20000, "获取 rtm token 接口调用失败"),
    /**
     * rtm 登录失败
     */
    RTM_LOGIN_ERROR(30000, "rtm 登录失败"),

    LOGIN_TIMEOUT(40000, "登录超时"),;

    private final int code;
    private final String msg;

    LoginErrorCode(int code, String msg) {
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
