/*
 * Post-processes an ad-log reply against the repository's injectedConfigCache. A null body is
 * replaced by a MsgRespond built from the cached adConfigKey and adVersion. Otherwise the reply's
 * msgId is removed from the cache and its limit is stored as the new adVersion.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.MsgRespond

internal class MsgPackageResultHandler constructor(private val repository: AdRepository) : (HfsResult<MsgRespond>) -> Unit {
    override fun invoke(result: HfsResult<MsgRespond>) {
        if (result.data == null) {
            result.data = MsgRespond(repository.injectedConfigCache.adConfigKey, repository.injectedConfigCache.adVersion)
        } else {
            repository.injectedConfigCache.removeAdData(result.data!!.msgId)
            repository.injectedConfigCache.adVersion = result.data!!.limit
        }
    }
}
