package com.allalix.fudao.resource.software

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.base.RefreshAble
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ResourceItem

/**
 * The resources offered in a software-check class, with a search over the loaded list.
 */
interface SoftwareCheckResourceContract {
    interface View : BaseView<Presenter>, RefreshAble {
        fun showData(items: List<ResourceItem>)

        fun showEmptyView()

        fun showFailView()

        fun hideDefaultView()
    }

    interface Presenter : BasePresenter<View> {
        fun getResource()

        fun search(key: String)

        fun showCachedItems()
    }
}
