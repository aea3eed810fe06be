package com.allalix.network;

/**
 * 解析异常错误执行监听方法
 */
public interface OnGsonErrorListener {

    /**
     * json解析异常回调
     */
    void onGsonError(Exception e);

    /**
     * json解析结果验证异常回调
     */
    void onGsonParseError(String url, Exception e);
}
