/*
 * Abstract holder that hands its int constructor argument to BaseHolder and exposes a name through
 * getName.
 */
package com.allalix.hfs.fudao.datasource.cache;

public abstract class BaseDataSourceHolder<T> extends com.allalix.base.BaseHolder<T> {
    private String name;

    public BaseDataSourceHolder(int value) {
        super(value);
    }

    public final void setLevel(int level) {
    }

    public final String getName() {
        return this.name;
    }
}
