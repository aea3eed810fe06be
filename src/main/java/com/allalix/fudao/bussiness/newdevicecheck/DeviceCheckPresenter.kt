/*
 * Drives a teacher list screen. refreshTeachers builds a new Pagination from the AskDataSource and
 * shows its first load. loadTeachers then loads more from that same Pagination. Both report
 * results, the end of the list and failures to the view.
 */
package com.allalix.fudao.bussiness.newdevicecheck

import org.kodein.di.TypeReference
import org.kodein.di.direct
import org.kodein.di.TT
import com.allalix.base.Pagination
import com.allalix.hfs.fudao.datasource.channel.api.entities.Subject
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeacherInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeacherTypeDef
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.AskDataSource

class DeviceCheckPresenter(
    override val view: DeviceCheckContract.View,
    private val dataSource: AskDataSource = DataSourceKodeinHolder.module.direct.Instance(TT(AskDataSourceToken()), null)
) : DeviceCheckContract.Presenter {
    // Type token used to look up the AskDataSource binding
    class AskDataSourceToken : TypeReference<AskDataSource>()

    /**
     * Stays null until the first refreshTeachers call; both load methods share it.
     */
    private var teachers: Pagination<TeacherInfo>? = null
    override fun refreshTeachers() {
        view.showRefresh()
        // Each refresh replaces the previous Pagination, so later loadTeachers calls continue from
        // this new list.
        teachers = dataSource.loadTeacherBySubject(0, Subject(), TeacherTypeDef.TIYAN)
        teachers!!.load().normalUiSubscribeBy({
            view.showFailView()
        }, {
            // On the last page, load-more is also turned off so the view stops asking for more.
            if (teachers!!.isLastPage()) {
                view.enableLoadMore(false)
                view.showLoadMoreEnd()
            } else
                view.showLoadMoreComplete()
        }, {
            view.finishRefresh()
        }, {
            // An empty first result shows the empty view instead of a list.
            if (it.isNotEmpty()) {
                view.hideDefaultView()
                view.showNewData(it)
            } else
                view.showEmptyView()
        })
    }


    /**
     * Calling this before refreshTeachers throws NullPointerException at the non-null assertion.
     */
    override fun loadTeachers() {
        teachers!!.load().normalUiSubscribeBy({
            view.showLoadMoreError()
        }, {
            if (teachers!!.isLastPage())
                view.showLoadMoreEnd()
            else
                view.showLoadMoreComplete()
        }, {
            view.finishRefresh()
        }, {
            // Appends the page to the existing list instead of replacing it.
            view.addData(it)
        })
    }
}
