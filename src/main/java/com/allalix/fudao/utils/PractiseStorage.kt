package com.allalix.fudao.utils

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PractiseInfo

/**
 * The practices fetched for the practice pages, kept in memory by practice type until the page
 * that uses them removes them.
 */
class PractiseStorage {
    private val practises = HashMap<String, PractiseInfo>()

    @Synchronized
    fun save(type: String, info: PractiseInfo) {
        practises[type] = info
    }

    @Synchronized
    fun load(type: String): PractiseInfo? = practises[type]

    @Synchronized
    fun remove(type: String) {
        practises.remove(type)
    }

    companion object {
        val store = PractiseStorage()
    }
}
