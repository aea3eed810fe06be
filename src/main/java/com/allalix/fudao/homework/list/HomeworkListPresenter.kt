/*
 * Presents the homework list. At construction it registers itself with the view and takes a
 * pagination of homework items from the data source. Loading the first page goes through refresh.
 * Marking an item viewed writes the current time for that id, then posts true on the event bus.
 */
package com.allalix.fudao.homework.list

import com.allalix.base.Pagination
import com.allalix.hfs.fudao.EventBusHolder.RxBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkItem
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.HomeworkDataSource
import io.reactivex.disposables.CompositeDisposable
import org.kodein.di.direct
import org.kodein.di.generic.instance

class HomeworkListPresenter(override val view: HomeworkListContract.View,
                            private val homeworkDataSource: HomeworkDataSource = DataSourceKodeinHolder.module.direct.instance())
    : HomeworkListContract.Presenter {
    override var isLoading: Boolean = false

    init {
        // Property initializers and init blocks run in declaration order, so the view gets this
        // presenter before compositeDisposable and dataPagination are assigned.
        view.presenter = this
    }

    override val compositeDisposable: CompositeDisposable = CompositeDisposable()

    override var dataPagination: Pagination<HomeworkItem> = homeworkDataSource.loadHomeworkItems()

    override fun loadFirstPage() = refresh()

    override fun markViewed(homeworkId: String) {
        // The view time is stored as epoch milliseconds.
        homeworkDataSource.updateHomeworkStatus(homeworkId, System.currentTimeMillis())
        RxBus.post(true)
    }

}
