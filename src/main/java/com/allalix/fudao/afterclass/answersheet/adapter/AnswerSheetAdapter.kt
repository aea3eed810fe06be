/*
 * Shows AnswerBean rows in one list with two row layouts. Each row's TYPE is its view type, and
 * the registered providers handle the rows whose type they declare. spanCount is passed only to
 * AnswerProvider.
 */
package com.allalix.fudao.afterclass.answersheet.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter

class AnswerSheetAdapter(private val context: Context,data: List<AnswerBean> = ArrayList(),private val spanCount: Int) :
        MultipleItemRvAdapter<AnswerBean, BaseViewHolder>(data) {
    init {
        // Runs once the constructor arguments are stored, so registerItemProvider below can
        // already use context and spanCount.
        finishInitialize()
    }

    override fun getViewType(t: AnswerBean): Int = t.TYPE

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(AnswerProvider(context,spanCount))
        mProviderDelegate.registerProvider(TitleProvider(context))
    }
}
