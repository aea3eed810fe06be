package com.allalix.fudao.appointment

import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.TeacherDataSource
import com.allalix.hfs.fudao.datasource.repositories.UserDataSource
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * The order tab: a student who has teachers books lessons with them; one who has none orders a
 * free lesson, or sees that the order is made. The learning adviser's contact is shown beside.
 */
class OrderPresenter(
        override val view: OrderConstract.View,
        private val teacherDataSource: TeacherDataSource = DataSourceKodeinHolder.module.direct.instance(),
        private val userDataSource: UserDataSource = DataSourceKodeinHolder.module.direct.instance()
) : OrderConstract.Presenter {

    override fun start() {
        view.showRefresh()
        userDataSource.getFollowInfo().normalUiSubscribeBy(onError = {}) {
            if (it.success && it.data != null) view.onGetFollowInfo(it.data!!)
        }
        teacherDataSource.getBindTeachers(BOUND_TEACHERS)
                .normalUiSubscribeBy(onError = { view.finishRefresh(); view.onError() }) { teachers ->
                    if (!teachers.success) {
                        view.finishRefresh()
                        view.onError()
                    } else if (teachers.data!!.isNotEmpty()) {
                        view.finishRefresh()
                        view.onGetTeachers()
                    } else {
                        teacherDataSource.getOrderInfo().normalUiSubscribeBy(
                                onError = { view.onError() }, onFinally = { view.finishRefresh() }) {
                            if (it.success) view.onOrdered(!it.data?.orderId.isNullOrEmpty()) else view.onError()
                        }
                    }
                }
    }

    companion object {
        /** The relationship of the teachers a student has lessons with. */
        const val BOUND_TEACHERS = 1
    }
}
