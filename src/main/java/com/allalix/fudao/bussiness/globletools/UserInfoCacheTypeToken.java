/*
 * Type token for looking up the UserInfoCache from the dependency container.
 */
package com.allalix.fudao.bussiness.globletools;

import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache;

import org.kodein.di.TypeReference;

public final class UserInfoCacheTypeToken
  extends TypeReference<UserInfoCache>
{
}
