/*
 * Type token letting Kodein look up a UserInfoCache by its generic type.
 */
package com.allalix.fudaoagora.corev4.newui.fudao

import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import org.kodein.di.TypeReference

internal class UserInfoCacheToken : TypeReference<UserInfoCache>()
