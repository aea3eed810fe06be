package com.allalix.fudao.bussiness.account.cmbcpayment

import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import org.kodein.di.w

/**
 * Subclass of w fixed to UserInfoCache, with no members of its own.
 */
class UserInfoCacheToken : w<UserInfoCache>()
