/*
 * Immutable, serializable snapshot of device and screen details. Every property has a default, so
 * an instance can be built with no arguments and given only the values that are known. Integer
 * fields default to 0 and most strings default to empty.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

data class EquipmentBean(val SDKVersion: String? = "null",
                         val batteryLevel: Int = 0,
                         val brand: String = "",
                         val fontSizeSetting: Int = 0,
                         val language: String = "",
                         val model: String = "",
                         val pixelRatio: Int = 0,
                         val platform: String = "",
                         val screenHeight: Int = 0,
                         val screenWidth: Int = 0,
                         val statusBarHeight: Int = 0,
                         val system: String = "",
                         val windowHeight: Int = 0,
                         val version: String = ""): Serializable
