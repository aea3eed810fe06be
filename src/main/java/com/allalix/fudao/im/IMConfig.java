/*
 * Supplies the Application context, app key and debug switch as configuration.
 */
package com.allalix.fudao.im;

import android.app.Application;

public interface IMConfig {
    Application getContext();

    String getAppKey();

    /**
     * @return 是否启用调试信息
     */
    boolean isDebugEnabled();
}
