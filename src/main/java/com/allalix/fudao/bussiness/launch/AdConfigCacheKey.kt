/*
 * Key object, typed by AdConfigCache, that LaunchPresenter passes when obtaining adConfigCache.
 */
package com.allalix.fudao.bussiness.launch

import com.github.salomonbrys.kodein.o
import com.allalix.hfs.fudao.datasource.channel.cache.AdConfigCache

@Suppress("ClassName")
class AdConfigCacheKey : o<AdConfigCache>()
