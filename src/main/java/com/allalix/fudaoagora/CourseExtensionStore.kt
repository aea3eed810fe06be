package com.allalix.fudaoagora

import com.allalix.hfs.fudao.datasource.channel.api.entities.CourseExtensionInfo

/**
 * The extension info of the course whose class is open, as the classroom last fetched it.
 */
object CourseExtensionStore {

    var extensionInfo: CourseExtensionInfo? = null
        private set

    fun saveExtensionInfo(info: CourseExtensionInfo) {
        extensionInfo = info
    }
}
