/*
 * Subclassing TypeReference keeps UserInfoCache visible to Kodein at runtime.
 */
package com.allalix.fudao.lesson.fudaoTab.mylessons

import org.kodein.di.TypeReference
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache

class UserInfoCacheSingletonBinding : TypeReference<UserInfoCache>() {

}
