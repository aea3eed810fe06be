package com.allalix.fudao.lesson.preview

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.PractiseEntity
import com.allalix.hfs.fudao.datasource.channel.api_v3.LessonsV3Service
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import io.reactivex.schedulers.Schedulers
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Starts the practice of a timetable lesson: asks for a practice of the given module and type
 * and hands it to the view, which opens it.
 */
class PractiseBeforeClassPresenter(
        override val view: PractiseBeforeClassContract.View,
        private val lessonsService: LessonsV3Service = DataSourceKodeinHolder.module.direct.instance()
) : PractiseBeforeClassContract.Presenter {

    override fun loadPractise(timeTableId: String, practiseModuleAndType: Pair<String, String>) {
        view.showProgress()
        lessonsService.createPractise(PractiseEntity(timeTableId, practiseModuleAndType.second))
                .subscribeOn(Schedulers.io())
                .uiSubscribeBy(onError = { view.onDataError() }, onFinally = { view.dismissProgress() }, onFail = { view.onDataError() }) {
                    view.onDataSuccess(it)
                }
    }
}
