/*
 * Gets the growth navigation list and the total study-day count from data sources, which by
 * default are resolved through the Kodein module, and reports each result to the view. A plan
 * error and a plan failure both arrive at the view as a null plan.
 */
package com.allalix.fudao.container

import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.SmartPlansDataSource
import com.allalix.hfs.fudao.datasource.repositories.UserDataSource
import org.kodein.di.direct
import org.kodein.di.generic.instance

class GrowthContainerPresenter(override val view: GrowthContainerContract.View,
                               private val userDataSource: UserDataSource = DataSourceKodeinHolder.module.direct.instance(),
                               private val smartPlanDataSource: SmartPlansDataSource = DataSourceKodeinHolder.module.direct.instance()) : GrowthContainerContract.Presenter {
    override fun getStudyDailyCount() {
        // Only a successful result is handled, and sumDayOfLearn is passed on as the count.
        userDataSource.getExtendStat().uiSubscribeBy {
            view.setStudyDailyCount(it.sumDayOfLearn)
        }
    }

    override fun getPlanSubject(withLoading: Boolean, forHidden: Boolean) {
        if (withLoading) {
            view.showProgress()
        }
        // Progress is dismissed in onFinally only for calls that showed it, so reloads without
        // loading leave the indicator alone.
        smartPlanDataSource.getGrowthNavigations().uiSubscribeBy(onError = {
            view.setPlan(null, forHidden)
        }, onFinally = {
            if (withLoading) {
                view.dismissProgress()
            }
        }, onFail = {
            view.setPlan(null, forHidden)
        }) {
            view.setPlan(it, forHidden)
        }
    }
}
