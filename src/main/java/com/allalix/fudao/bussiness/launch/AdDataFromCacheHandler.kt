/*
 * Ignores the received HfsResult entirely and instead delivers the launcher ad data stored in the
 * presenter's adConfigCache to the view, so the view gets cached data rather than the response
 * payload.
 */
package com.allalix.fudao.bussiness.launch

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AdData
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AdType
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult

private class AdDataFromCacheHandler(private val presenter: LaunchPresenter) : Function1<HfsResult<List<AdData>>, Unit> {
    override fun invoke(it: HfsResult<List<AdData>>) {
        val loadCache = presenter.adConfigCache.getAdData(AdType.LAUNCHER.value)
        presenter.getView().onLoadAdData(loadCache)
    }
}
