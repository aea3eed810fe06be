package com.allalix.fudao.bussiness.account.payment

import com.github.salomonbrys.kodein.o
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache

// Type token used to look up the UserInfoCache in the DI container
class UserInfoCacheKey : o<UserInfoCache>()
