/*
 * Fetches a growth lesson's study data of one type from the V2 smart-plan source and shows
 * progress while the request runs. A good result is stored in GrowthApiImpl.datum before it is
 * passed on. The subscription joins the caller's CompositeDisposable, so disposing that drops the
 * pending result and its callback.
 */
package com.allalix.fudao.coursedetail

import android.content.Context
import com.allalix.base.uiSubscribeBy
import com.allalix.hfs.fudao.datasource.channel.api_v2.entities.StudyDatumV2
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.api_v2.SmartPlansV2DataSource
import com.allalix.hfs.fudao.mvp.BaseActivity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import org.kodein.di.direct
import org.kodein.di.generic.instance

object CourseDetailHelper {

    /**
     * Reads a growth lesson's study data of [studyType] ("pre" or "review") and keeps it for the
     * study-data pages (GrowthApi.getDatum); [action] gets null when it can't be read.
     */
    fun loadStudyDatum(context: Context, planId: String, moduleId: Long, chapterId: Long, studyType: String,
                       disposables: CompositeDisposable, action: (StudyDatumV2?) -> Unit) {
        (context as? BaseActivity)?.showProgress()
        // The data source is taken from the Kodein module on each call rather than held.
        DataSourceKodeinHolder.module.direct.instance<SmartPlansV2DataSource>()
                .getDatum(planId, moduleId, chapterId, studyType)
                .uiSubscribeBy(onError = { action(null) }, onFinally = { (context as? BaseActivity)?.dismissProgress() }) {
                    val datum = it.data
                    // A reply counts only when success is set and data is not null. Either one
                    // missing gives action(null), the same as an error, so callers see a single
                    // failure path.
                    if (it.success && datum != null) {
                        // The datum is stored before action runs, so pages opened from the
                        // callback read it through GrowthApiImpl.getDatum.
                        GrowthApiImpl.datum = datum
                        action(datum)
                    } else {
                        action(null)
                    }
                }.addTo(disposables)
    }
}
