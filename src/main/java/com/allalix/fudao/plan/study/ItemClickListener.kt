/*
 * Opens the capsule detail screen for a tapped plan row. It reads the row from the plan adapter's
 * data, casts it to GrowthCapsuleLearn, and passes the fragment's planId with the capsule's id,
 * name and type to CapsuleDetailActivity.start.
 */
package com.allalix.fudao.plan.study

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.allalix.fudao.capsule.CapsuleDetailActivity
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GrowthCapsuleLearn

internal class ItemClickListener(private val planAdapter: GrowthAllStudyPlanAdapter,private val planFragment: GrowthAllStudyPlanFragment) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Clicks are ignored when the list is empty or position is past its end.
        if (!planAdapter.data.isNullOrEmpty()) {
            if (position < planAdapter.data.size) {
                // The cast expects every row to be a GrowthCapsuleLearn.
                val capsuleLearn = planAdapter.data[position] as GrowthCapsuleLearn
                CapsuleDetailActivity.start(view.context, planFragment.planId, capsuleLearn.id, capsuleLearn.name, capsuleLearn.capsuleType)
            }
        }

    }
}
