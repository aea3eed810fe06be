/*
 * Backs the lesson detail screen with a mixed list, where each entry's type picks which of seven
 * registered providers draws it. The playback id and the CompositeDisposable from the constructor
 * go only to the playback provider and the review provider.
 */
package com.allalix.fudao.lesson.curriculum.student

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.allalix.fudao.lesson.detail.adapter.ActionListProvider
import com.allalix.fudao.lesson.detail.adapter.ClassReportProvider
import com.allalix.fudao.lesson.detail.adapter.LessonDetailInfoMultiEntry
import com.allalix.fudao.lesson.detail.adapter.PlayBackProvider
import com.allalix.fudao.lesson.detail.adapter.PreviewBeforeClassProvider
import com.allalix.fudao.lesson.detail.adapter.ReviewProvider
import com.allalix.fudao.lesson.detail.adapter.SmartPracticeProvider
import com.allalix.fudao.lesson.detail.adapter.TimeTableInfoProvider
import io.reactivex.disposables.CompositeDisposable

class LessonInfoDetailAdapter(data: List<LessonDetailInfoMultiEntry>,
                              private var compositeDisposable: CompositeDisposable,
                              private val playbackId: Int
) : MultipleItemRvAdapter<LessonDetailInfoMultiEntry, BaseViewHolder>(data) {
    /**
     * This runs from finishInitialize, and by then the constructor properties are already
     * assigned, so PlayBackProvider and ReviewProvider get real values.
     */
    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(ActionListProvider())
        mProviderDelegate.registerProvider(PreviewBeforeClassProvider())
        mProviderDelegate.registerProvider(TimeTableInfoProvider())
        mProviderDelegate.registerProvider(PlayBackProvider(playbackId))
        mProviderDelegate.registerProvider(ClassReportProvider())
        mProviderDelegate.registerProvider(ReviewProvider(compositeDisposable))
        mProviderDelegate.registerProvider(SmartPracticeProvider())
    }

    init {
        // This runs in init so the providers are registered before the RecyclerView asks for any
        // view type.
        finishInitialize()
    }

    override fun getViewType(t: LessonDetailInfoMultiEntry): Int {
        // The entry's own type is the key used to pick the matching provider.
        return t.type
    }
}
