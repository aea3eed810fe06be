/*
 * Multi-type RecyclerView adapter for the lesson review list. getViewType takes each entry's own
 * type value, and registerItemProvider registers seven providers, each serving one view type, so
 * every row is drawn by the provider matching its type. The caller's CompositeDisposable goes to
 * ReviewProvider and playbackType goes to PlayBackProvider.
 */
package com.allalix.fudao.lesson.detail.review_list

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

class LessonInfoDetail4ReviewAdapter(data: MutableList<LessonDetailInfoMultiEntry>,
                                     private var compositeDisposable: CompositeDisposable,
                                     private val playbackType: Int) : MultipleItemRvAdapter<LessonDetailInfoMultiEntry, BaseViewHolder>(data) {

    init {
        // finishInitialize runs in init, after the constructor properties are set, so the
        // providers built during registration receive playbackType and compositeDisposable.
        finishInitialize()
    }

    override fun getViewType(t: LessonDetailInfoMultiEntry): Int {
        return t.type
    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(ActionListProvider())
        mProviderDelegate.registerProvider(PreviewBeforeClassProvider())
        mProviderDelegate.registerProvider(TimeTableInfoProvider())
        mProviderDelegate.registerProvider(PlayBackProvider(playbackType))
        mProviderDelegate.registerProvider(ClassReportProvider())
        // ReviewProvider gets the same CompositeDisposable the caller passed, so anything it adds
        // is held in the caller's container.
        mProviderDelegate.registerProvider(ReviewProvider(compositeDisposable))
        mProviderDelegate.registerProvider(SmartPracticeProvider())
    }


}
