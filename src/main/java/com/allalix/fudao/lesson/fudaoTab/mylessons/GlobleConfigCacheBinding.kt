/*
 * Kodein type token that keeps GlobleConfigCache's generic type available at runtime through
 * subclassing.
 */
package com.allalix.fudao.lesson.fudaoTab.mylessons

import org.kodein.di.TypeReference
import com.allalix.hfs.fudao.datasource.channel.cache.GlobleConfigCache

class GlobleConfigCacheBinding : TypeReference<GlobleConfigCache>() {

}
