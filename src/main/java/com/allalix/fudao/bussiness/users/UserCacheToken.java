/*
 * Captures the generic type UserCache as a Kodein lookup key.
 */
package com.allalix.fudao.bussiness.users;

import com.allalix.hfs.fudao.datasource.channel.cache.UserCache;

import org.kodein.di.TypeReference;

public final class UserCacheToken extends TypeReference<UserCache> {
}
