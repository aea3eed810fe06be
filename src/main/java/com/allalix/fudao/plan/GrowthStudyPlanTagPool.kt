package com.allalix.fudao.plan

import android.support.v7.widget.RecyclerView

/**
 * One view pool for the tag lists of every capsule row, so tag views move between rows instead of
 * being inflated again for each.
 */
object GrowthStudyPlanTagPool {
    private val pool = RecyclerView.RecycledViewPool()

    fun sharedPool(): RecyclerView.RecycledViewPool = pool
}
