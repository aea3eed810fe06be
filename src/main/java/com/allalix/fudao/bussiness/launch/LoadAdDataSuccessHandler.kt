/*
 * Forwards a successfully loaded ad list unchanged to the presenter's view through onLoadAdData.
 */
package com.allalix.fudao.bussiness.launch

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AdData

private class LoadAdDataSuccessHandler(private val presenter: LaunchPresenter) : Function1<List<AdData>, Unit> {
    override fun invoke(it: List<AdData>) {
        presenter.getView().onLoadAdData(it)
    }
}
