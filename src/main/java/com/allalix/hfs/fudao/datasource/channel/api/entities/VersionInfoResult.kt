/*
 * Holds a version response: a code, a message and VersionInfo data.
 */
package com.allalix.hfs.fudao.datasource.channel.api.entities

import java.io.Serializable

data class VersionInfoResult(val code: Int, val message: String, val data: VersionInfo):Serializable
