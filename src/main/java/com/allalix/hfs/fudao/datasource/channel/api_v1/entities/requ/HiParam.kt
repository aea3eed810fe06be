/*
 * Holds the client's app version; the device type defaults to ANDROID unless a caller passes
 * another.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import com.allalix.hfs.fudao.datasource.DeviceType
import java.io.Serializable

data class HiParam(
        val appVersion: String,
        val deviceType: DeviceType = DeviceType.ANDROID
) : Serializable
