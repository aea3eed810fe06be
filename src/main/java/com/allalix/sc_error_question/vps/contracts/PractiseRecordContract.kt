/*
 * Binds the shared load/refresh list view and presenter to PractiseRecordInfo items. Neither
 * interface adds members, so all paging and refresh behavior comes from those base types.
 */
package com.allalix.sc_error_question.vps.contracts

import com.allalix.base.BaseView
import com.allalix.fudaobase.mvp.presenters.LoadRefreshPresenter
import com.allalix.fudaobase.mvp.views.LoadRefreshListView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PractiseRecordInfo

interface PractiseRecordContract {
    interface View : BaseView<Presenter>, LoadRefreshListView<PractiseRecordInfo>{
    }
    interface Presenter : LoadRefreshPresenter<PractiseRecordInfo, View>
}
