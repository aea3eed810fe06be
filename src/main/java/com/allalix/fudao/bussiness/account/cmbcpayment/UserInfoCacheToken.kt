package com.allalix.fudao.bussiness.account.cmbcpayment

import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import org.kodein.di.TypeReference

/**
 * Subclass of TypeReference fixed to UserInfoCache, with no members of its own.
 */
class UserInfoCacheToken : TypeReference<UserInfoCache>()
