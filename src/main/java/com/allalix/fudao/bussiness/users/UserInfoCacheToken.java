/*
 * Captures the generic type UserInfoCache as a Kodein lookup key.
 */
package com.allalix.fudao.bussiness.users;

import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache;

import org.kodein.di.TypeReference;

public final class UserInfoCacheToken extends TypeReference<UserInfoCache> {
}
