/*
 * Holds a version string, an update-needed flag and its tips text.
 */
package com.allalix.hfs.fudao.datasource.channel.api.entities

data class FudaoVersion(val version:String, val needUpdate:Boolean, val tips:String)
