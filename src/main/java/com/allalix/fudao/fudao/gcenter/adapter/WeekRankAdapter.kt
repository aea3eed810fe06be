package com.allalix.fudao.fudao.gcenter.adapter

import com.allalix.fudao.lesson.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The rows of a ranking task's reward table: a ranking band and the credits it rewards; the first
 * row is the table's heading.
 */
class WeekRankAdapter : BaseQuickAdapter<Pair<String, String>, BaseViewHolder>(R.layout.item_week_rank) {
    override fun convert(helper: BaseViewHolder, item: Pair<String, String>) {
        helper.setText(R.id.rankTv, item.first)
        helper.setText(R.id.rewardTv, item.second)
    }
}
