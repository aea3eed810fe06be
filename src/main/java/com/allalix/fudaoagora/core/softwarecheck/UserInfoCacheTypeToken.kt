/*
 * Parameterizes o with UserInfoCache; di.c with it yields the cache cleared with the session.
 */
package com.allalix.fudaoagora.core.softwarecheck

import com.github.salomonbrys.kodein.o
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache

internal class UserInfoCacheTypeToken : o<UserInfoCache>()
