/*
 * Type token that keeps UserInfoCache's generic type available for Kodein lookups.
 */
package com.allalix.fudao.user.entrance;

import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache;

import org.kodein.di.TypeReference;

public final class UserInfoCacheRef extends TypeReference<UserInfoCache> {

}
