/*
 * Defines the ask screen's contract: a presenter that owns an AskDataSource and exposes loadData,
 * and a view that also implements DefaultView and can show grade configurations.
 */
package com.allalix.fudao.bussiness.ask

import com.allalix.base.DefaultView
import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GradeConfig
import com.allalix.hfs.fudao.datasource.repositories.AskDataSource

interface AskContract {
    interface Presenter : BasePresenter<View> {
        val dataSource: AskDataSource

        fun loadData()
    }

    interface View : BaseView<Presenter>, DefaultView {
        fun showGrade(grades: List<GradeConfig>)
    }
}
