/*
 * Carries version-check data in required fields with no defaults, so every caller must supply each
 * value.
 */
package com.allalix.hfs.fudao.datasource.channel.api.entities

import java.io.Serializable

data class VersionInfo(
        val needUpdate: Boolean,
        val copy: String,
        val url: String,
        val forceUpgrade: Boolean,
        val md5: String,
        val version: String
) : Serializable
