package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A file put in the object store: its bucket and object key. The string form "bucket/key" is how
 * the servers name the file.
 */
data class KSFileInfo(val bucket: String = "", val key: String = "") : Serializable {
    override fun toString(): String = "$bucket/$key"
}
