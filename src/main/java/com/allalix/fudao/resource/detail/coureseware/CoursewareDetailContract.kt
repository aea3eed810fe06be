/*
 * Sets the MVP contract for courseware detail: the presenter loads links and titles, and the view
 * receives them as Content or MultiItemEntity lists, a failure, or a request to hide its default
 * view.
 */
package com.allalix.fudao.resource.detail.coureseware

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Content
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CoursewareInfoV3

interface CoursewareDetailContract {
    interface View : BaseView<Presenter> {
        fun showLink(items: List<Content>, currentPosition: Int)
        /**
         * When the caller gives no code, it defaults to -1.
         */
        fun showFailView(code: Int = -1)
        fun showLinkTitle(title: String)
        fun setLink(items: List<MultiItemEntity>)
        fun hideDefaultView()
    }

    interface Presenter : BasePresenter<View> {
        fun loadLink(coursewareInfo: CoursewareInfoV3, currentPosition: Int)
        fun loadLinks(currentPosition: Int)
        fun loadLinkTitle(type: String)
    }
}
