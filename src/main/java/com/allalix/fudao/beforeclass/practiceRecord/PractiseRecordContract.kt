/*
 * Pairs a view and presenter for a paged, refreshable list of practice report entries, each typed
 * against the other.
 */
package com.allalix.fudao.beforeclass.practiceRecord

import com.allalix.base.BaseView
import com.allalix.fudaobase.mvp.presenters.LoadRefreshPresenter
import com.allalix.fudaobase.mvp.views.LoadRefreshListView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeacticeReportInfo

interface PractiseRecordContract {

    interface View : BaseView<Presenter>, LoadRefreshListView<PeacticeReportInfo>

    interface Presenter : LoadRefreshPresenter<PeacticeReportInfo, View>
}
