package com.allalix.fudao.lesson.fudaoTab.mylessons

import org.kodein.di.TypeReference
import com.allalix.hfs.fudao.datasource.AppInfo

/**
 * Subclassing keeps AppInfo as a runtime type token for Kodein lookups.
 */
class FudaoApiBinding : TypeReference<AppInfo>() {

}
