/*
 * Feeds a RecyclerView with lesson detail rows, and the library picks a provider for each entry by
 * its type code.
 */
package com.allalix.fudao.lesson.detail.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter

class LessonDetailAdapter(data: List<LessonDetailMultiEntry>) : MultipleItemRvAdapter<LessonDetailMultiEntry, BaseViewHolder?>(data) {

    init {
        // finishInitialize builds mProviderDelegate and calls registerItemProvider, so without it
        // no provider would exist.
        finishInitialize()
    }

    override fun getViewType(t: LessonDetailMultiEntry): Int {
        return t.type
    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(DetailHeadProvider())
        mProviderDelegate.registerProvider(DetailPreProvider())
        mProviderDelegate.registerProvider(DetailPlaybackProvider())
        mProviderDelegate.registerProvider(DetailPracticeProvider())
    }
}
