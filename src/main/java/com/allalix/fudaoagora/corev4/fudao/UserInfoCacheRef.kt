/*
 * Subclassing TypeReference keeps the UserInfoCache type available to Kodein at runtime.
 */
package com.allalix.fudaoagora.corev4.fudao

import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import org.kodein.di.TypeReference

class UserInfoCacheRef : TypeReference<UserInfoCache>()
