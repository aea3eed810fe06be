/*
 * Base for debug-kit components that reports category 0 from getCategory unless a subclass
 * overrides it.
 */
package com.allalix.kit;

import com.didichuxing.doraemonkit.kit.IKit;

/**
 * 基础kit抽象类，定义所有组件的必须实现的内容
 */

public abstract class BaseKit implements IKit {

    /**
     * 分类标记
     */
    @Override
    public int getCategory() {
        return 0;
    }


}
