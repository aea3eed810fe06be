/*
 * Declares the view and presenter contract for a paged list of the user's resources. The presenter
 * takes refresh, load-more, retry, clear, select and per-item actions (delete, favorite and pin to
 * top), each named by a resource type and id. The view gets page data with an overall total, plus
 * success callbacks that carry the affected id, so it can update the matching entry.
 */
package com.allalix.fudao.resource.list.presenter

import com.allalix.base.LoadMoreAble
import com.allalix.base.RefreshAble
import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.MyResourceItem

interface MyResourceContract {
    interface View : BaseView<Presenter>, RefreshAble, LoadMoreAble<MyResourceItem> {
        /**
         * allTotal is the overall record count, separate from the size of the delivered list.
         */
        fun onGetData(data: List<MyResourceItem>, allTotal: Int)

        fun onChangeFavoriteSuccess(id: String, isFavorite: Boolean)

        fun onChangeTopSuccess(id: String, isTop: Boolean)

        fun deleteSuccess(id: String)
    }

    interface Presenter : BasePresenter<View> {
        fun refresh()

        fun loadMore()

        fun retry()

        /**
         * 清空所有记录
         */
        fun clearAll()

        fun selectAll()

        /**
         * 删除资源
         * @param type 资源类型
         */
        fun delete(type: Int, id: String)

        /**
         * 重新获取置顶列表
         */
        fun fetchTop()

        /**
         * 改变收藏状态
         */
        fun changeFavorite(type: Int, id: String, newFavorite: Boolean)

        /**
         * 改变置顶状态
         */
        fun changeTop(type: Int, id: String, addToTop: Boolean)
    }
}
