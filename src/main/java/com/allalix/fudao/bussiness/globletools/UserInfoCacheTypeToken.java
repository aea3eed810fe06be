package com.allalix.fudao.bussiness.globletools;

import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache;

import org.kodein.di.w;

/**
 * Used when SendLessonsBroadcastTask resolves UserInfoCache from the module.
 */
public final class UserInfoCacheTypeToken
  extends w<UserInfoCache>
{
}
