package com.allalix.fudaoagora.corev3.fudao

import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache

import org.kodein.di.w

/**
 * This concrete subclass fixes the type argument of w to UserInfoCache.
 */
class UserInfoCacheToken : w<UserInfoCache>()
