/*
 * Loads knowledge details for a courseware from LessonsV2Service and hands them to the view.
 * loadPractiseDetails shows progress, requests figure types 1 and 2 together, waits for both and
 * merges them into one KnowledgeDetails. fetchKnowledgeDetails requests a single figure type. Both
 * subscriptions are added to the view's composite disposable, so the view controls how long they
 * live.
 */
package com.allalix.fudao.lesson.preview.vp

import com.allalix.hfs.fudao.datasource.applySchedulers
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KnowledgeDetails
import com.allalix.hfs.fudao.datasource.channel.api_v2.LessonsV2Service
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import org.kodein.di.direct
import org.kodein.di.generic.instance

class PractiseBeforePresenter : PractiseBeforeContract.Presenter {

    override val view: PractiseBeforeContract.View
    private val lessonsService: LessonsV2Service

    constructor(
            view: PractiseBeforeContract.View,
            stlessonSeervice: LessonsV2Service = DataSourceKodeinHolder.module.direct.instance()
    ) {
        this.view = view
        this.lessonsService = stlessonSeervice
    }

    override fun loadPractiseDetails(coursewareId: String) {
        view.showProgress()
        // zip emits only once both requests have emitted, pairing their first responses, and an
        // error from either request goes to the error handler instead.
        Flowables.zip(
                lessonsService.getKnowledgeDetails(coursewareId, 1),
                lessonsService.getKnowledgeDetails(coursewareId, 2)
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { view.dismissProgress() }
                .subscribe({
                    // Both responses must report success. A successful response with null data is
                    // replaced by an empty KnowledgeDetails before merging.
                    if (it.first.success && it.second.success) {
                        view.onDataSuccess(mergeDetails(
                                it.first.data ?: KnowledgeDetails(),
                                it.second.data ?: KnowledgeDetails()
                        ))
                    } else {
                        view.dismissProgress()
                        view.onDataError()
                    }
                }, {
                    view.dismissProgress()
                    view.onDataError()
                }).addTo(view.compositeDisposable())
    }

    /**
     * Study proportion takes the larger of the two values. Province, city and level come from
     * detailsA unless they are empty or zero. Knowledge is A's knowledge plus B's. For example,
     * proportions 40 and 70 give 70, and curLevel 0 in A with 3 in B gives 3.
     */
    private fun mergeDetails(detailsA: KnowledgeDetails, detailsB: KnowledgeDetails): KnowledgeDetails {
        return KnowledgeDetails(
                maxOf(detailsA.studyProportion, detailsB.studyProportion),
                if (detailsA.province.isNotEmpty()) detailsA.province else detailsB.province,
                if (detailsA.city.isNotEmpty()) detailsA.city else detailsB.city,
                if (detailsA.curLevel != 0) detailsA.curLevel else detailsB.curLevel,
                detailsA.knowledge + detailsB.knowledge
        )
    }

    /**
     * Passes one figure type's result straight to the view without merging. The onFinally handler
     * dismisses progress.
     */
    override fun fetchKnowledgeDetails(coursewareId: String, figureType: Int) {
        lessonsService.getKnowledgeDetails(coursewareId, figureType)
                .applySchedulers()
                .uiSubscribeBy(
                        onError = { view.onDataError() },
                        onNext = {
                            view.onDataSuccess(it)
                        },
                        onFinally = {
                            view.dismissProgress()
                        }

                )
                .addTo(view.compositeDisposable())
    }

}
