package com.allalix.fudao.lesson.fudaoTab.mylessons

import com.github.salomonbrys.kodein.TypeReference
import com.allalix.hfs.fudao.datasource.channel.cache.GlobleConfigCache

/**
 * Subclassing keeps GlobleConfigCache as a runtime type token for Kodein lookups.
 */
class GlobleConfigCacheBinding : TypeReference<GlobleConfigCache>() {

}
