/*
 * Declares one operation, clear, for wiping whatever user state an implementation holds.
 */
package com.allalix.hfs.fudao.datasource.channel.cache;

public interface UserCache {
    void clear();
}
