/*
 * Pairs a presenter and view for a loadable, refreshable list of StageEvaluation items.
 */
package com.allalix.fudao.homework.evaluation

import com.allalix.base.BaseView
import com.allalix.fudaobase.mvp.presenters.LoadRefreshPresenter
import com.allalix.fudaobase.mvp.views.LoadRefreshListView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.StageEvaluation

/**
 * @description: view and presenter contract
 */
interface EvaluationContract {
    interface Presenter : LoadRefreshPresenter<StageEvaluation, View>

    interface View : BaseView<Presenter>, LoadRefreshListView<StageEvaluation> {
        /**
         * Lets the presenter, through its View reference, read the view's subject value.
         */
        val subject: Int
    }
}
