/*
 * On any error, ignores the throwable and hands the launcher-type ad data cached in the
 * presenter's adConfigCache to the presenter's view via onLoadAdData.
 */
package com.allalix.fudao.bussiness.launch

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AdData
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AdType

private class AdDataCacheFallbackHandler(private val presenter: LaunchPresenter) : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        val loadCache = presenter.adConfigCache.getAdData(AdType.LAUNCHER.value)
        presenter.getView().onLoadAdData(loadCache)
    }
}
