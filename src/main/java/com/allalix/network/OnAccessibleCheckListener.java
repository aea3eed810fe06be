package com.allalix.network;

/**
 * 加载器返回结果合法性校验的监听对象
 *
 */
public interface OnAccessibleCheckListener {

    /**
     * 校验返回结果是否合法
     */
    AccessibleCheckResult checkAccessible(String url, YxHttpResult<Object> response);
}
