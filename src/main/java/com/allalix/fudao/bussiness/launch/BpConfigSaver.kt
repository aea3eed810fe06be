/*
 * Persists the BpConfig carried by a result into BpConfigStore; data is asserted non-null, so a
 * result with null data throws NullPointerException instead of saving anything.
 */
package com.allalix.fudao.bussiness.launch

import com.allalix.fudao.util.BpConfigStore
import com.allalix.hfs.fudao.datasource.channel.api.entities.BpConfig
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult

import io.reactivex.functions.Function

internal class BpConfigSaver : Function<HfsResult<BpConfig>, Unit> {
    override fun apply(it: HfsResult<BpConfig>) {
        BpConfigStore.saveBpConfig(it.data!!)
    }

    companion object {
        val instance = BpConfigSaver()
    }
}
