package com.allalix.hfs.fudao.datasource.channel.cache.impl

import com.allalix.hfs.fudao.datasource.channel.cache.UserCache
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.yxsp.YxSP

/**
 * What logging out clears: the user's details and session kept in [userInfoCache]; the settings in
 * the shared store stay.
 */
class UserInfoYxSpCache(yxSP: YxSP, private val userInfoCache: UserInfoCache) : UserCache {
    override fun clear() {
        userInfoCache.clearUserInfo()
    }
}
