/*
 * Contract for device, app and network details, with kinds given as integers.
 */
package com.allalix.fudao.v4

interface AppInfoProvider {

    fun deviceId(): String

    fun appVersion(): String

    fun deviceModel(): String

    fun osVersion(): String

    /** 2 wifi, 1 mobile, 0 none */
    fun networkType(): Int

    fun terminalType(): Int

    fun clientType(): Int
}
