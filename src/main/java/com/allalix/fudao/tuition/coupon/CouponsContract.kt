/*
 * Pairs the coupon list's presenter and view. Each side is typed to the other, and both deal in
 * pages of CouponsEntity.
 */
package com.allalix.fudao.tuition.coupon

import com.allalix.base.BaseView
import com.allalix.fudaobase.mvp.presenters.LoadRefreshPresenter
import com.allalix.fudaobase.mvp.views.LoadRefreshListView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CouponsEntity

interface CouponsContract {
    interface Presenter : LoadRefreshPresenter<CouponsEntity, View>
    interface View : LoadRefreshListView<CouponsEntity>, BaseView<Presenter>
}
