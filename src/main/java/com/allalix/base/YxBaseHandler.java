/*
 * A single callback that receives each Throwable routed to it, leaving the handling to the
 * implementer.
 */
package com.allalix.base;

/**
 * rxJava 错误处理
 */

public interface YxBaseHandler {
    void onRxJavaError(Throwable throwable);
}
