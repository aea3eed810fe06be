package com.allalix.fudao.lesson.fudaoTab.mylessons

import com.github.salomonbrys.kodein.TypeReference
import com.allalix.hfs.fudao.AppInfo2

/**
 * Subclassing keeps AppInfo2 as a runtime type token for Kodein lookups.
 */
class FudaoApiBinding : TypeReference<AppInfo2>() {

}
