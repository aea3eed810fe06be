/*
 * Loads grade configurations for the ask screen and moves the view through progress, failure,
 * empty and grade-list states. Each source tags its configs with a teacherType before emitting
 * them. When isHuixue is set, the two sources are combined into one list, with the all-grade
 * configs first. The view and data source are fixed at construction, so loadData can be called
 * again to reload.
 */
package com.allalix.fudao.bussiness.ask

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GradeConfig
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.AskDataSource
import io.reactivex.Flowable
import io.reactivex.rxkotlin.Flowables
import org.kodein.di.direct
import org.kodein.di.generic.instance

class AskPresenter(
        override val view: AskContract.View,
        override val dataSource: AskDataSource = DataSourceKodeinHolder.module.direct.instance(),
        // 为 true 时额外加载 Huixue 年级配置，默认不加载
        private val isHuixue: Boolean = false
):
        AskContract.Presenter{


    /**
     * Sets teacherType to 3 on every config in place. A null data field throws inside map and ends
     * the stream with an error.
     */
    private fun loadHuixueGradeConfigs(): Flowable<List<GradeConfig>> {
        return dataSource.loadAllGradeConfigs().map {
            it.data!!.forEach { gradeConfig -> gradeConfig.teacherType = 3 }
            it.data!!
        }
    }

    /**
     * Same as above, but for the regular configs, with teacherType 1.
     */
    private fun loadGradeConfigs(): Flowable<List<GradeConfig>> {
        return dataSource.loadGradeConfigs().map {
            it.data!!.forEach { gradeConfig -> gradeConfig.teacherType = 1 }
            it.data!!
        }
    }

    override fun loadData() {
        view.showProgress()
        val flowable = if (isHuixue) {
            val huixueFlowable = loadHuixueGradeConfigs()
            val normalFlowable = loadGradeConfigs()
            // 两路年级配置合并为一个列表
            Flowables.zip(huixueFlowable, normalFlowable).map {
                 val list = mutableListOf<GradeConfig>()
                 list.addAll(it.component1())
                 list.addAll(it.component2())
                 list
            }
        } else {
            loadGradeConfigs()
        }
        flowable.normalUiSubscribeBy(
                onError = {
                    view.showFailView()
                },
                onFinally = {
                    view.dismissProgress()
                },
                onNext = {
                    if (it.isEmpty()){
                        // An empty result shows the empty view instead of an empty grade list.
                        view.showEmptyView()
                    } else {
                        view.hideDefaultView()
                        view.showGrade(it)
                    }
                }
        )
    }
}
