/*
 * Result callback that turns a null ad list into an empty one. It then saves that list in the
 * repository's adConfigCache under the type given at construction, so the save never receives
 * null.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AdData
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult

internal class AdConfigResultHandler constructor(private val repository: AdRepository, private val type: String) : (HfsResult<List<AdData>>) -> Unit {
    override fun invoke(result: HfsResult<List<AdData>>) {
        result.data = result.data ?: emptyList()
        repository.adConfigCache.saveAdData(result.data!!, type)
    }
}
