/*
 * A generic final class with no fields. Its only method, release, has an empty body.
 */
package com.allalix.hfs.fudao.datasource.channel.cache.impl;

final public class ScopedHolder<T> {

    public final void release() {
    }
}
