/*
 * Declares an ARouter service that reports statistics events identified by a string key.
 */
package com.allalix.fudao.api.hfs4p;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface HfsStatisticsProvider extends IProvider {
    /**
     * 上报事件
     */
    void reportEvent(String key);
}
