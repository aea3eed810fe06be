package com.allalix.fudaoagora.corev3.fudao

import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache

import org.kodein.di.TypeReference

/**
 * This concrete subclass fixes the type argument of TypeReference to UserInfoCache.
 */
class UserInfoCacheToken : TypeReference<UserInfoCache>()
