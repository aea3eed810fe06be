package com.allalix.hfs.fudao.datasource.channel.db.entities

/**
 * One entry of the local key-value cache: [content] as JSON and the time (ms) it was written.
 */
class CacheEntity(val key: String, val content: String?, val time: Long)
