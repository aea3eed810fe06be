package com.allalix.fudao.bussiness.account.payment

import org.kodein.di.TypeReference
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache

// Type token used to look up the UserInfoCache in the DI container
class UserInfoCacheKey : TypeReference<UserInfoCache>()
