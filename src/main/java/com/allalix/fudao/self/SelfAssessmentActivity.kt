/*
 * Starts a screen whose only content is a SelfAssessmentGeneralFragment built from a copy of
 * PractiseHelper.selfAssessmentList. Three companion starters open it, each with its own set of
 * Intent extras: one for a lesson's practice, one for a plan's evaluation and one for a capsule's
 * practice. onCreate reads none of these extras.
 */
package com.allalix.fudao.self

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.allalix.fudao.res.ViewIds
import com.allalix.fudao.res.LayoutIds
import com.allalix.fudao.utils.PractiseHelper
import com.allalix.fudaoutil.extensions.addFragment
import com.allalix.hfs.fudao.mvp.BaseActivity

/**
 * The self-assessment of a handed-in practice's written questions (those PractiseHelper holds),
 * as a page of its own.
 */
class SelfAssessmentActivity : BaseActivity() {

    companion object {
        /** After a lesson's practice. */
        fun openLesson(ctx: Context, entrance: Int, practiceType: String, practiceName: String, timetableId: String) {
            // Only this starter passes entrance and timeTableId. The practice type goes under
            // "key_of_practice_ype", the key all three starters share.
            ctx.startActivity(Intent(ctx, SelfAssessmentActivity::class.java)
                    .putExtra("entrance", entrance)
                    .putExtra("key_of_practice_ype", practiceType)
                    .putExtra("name", practiceName)
                    .putExtra("timeTableId", timetableId))
        }

        /** After a smart plan's evaluation. */
        fun openPlan(ctx: Context, practiceType: String, practiceName: String, smartPlanId: String, capsuleId: Long, dimensionType: String) {
            // capsuleId is put as a Long extra, so a reader must fetch it with getLongExtra. The
            // dimension type goes under "key_of_dimension_ype".
            ctx.startActivity(Intent(ctx, SelfAssessmentActivity::class.java)
                    .putExtra("key_of_practice_ype", practiceType)
                    .putExtra("name", practiceName)
                    .putExtra("smartPlanId", smartPlanId)
                    .putExtra("capsuleId", capsuleId)
                    .putExtra("key_of_dimension_ype", dimensionType))
        }

        /** After a capsule's practice of a smart plan. */
        fun openCapsule(ctx: Context, smartPlanId: String, capsuleId: Long, chapterId: Long, position: String,
                        dimensionType: String, practiceType: String, capsuleType: String) {
            // Unlike the other two starters, this one passes no practice name but adds chapterId,
            // position and capsuleType.
            ctx.startActivity(Intent(ctx, SelfAssessmentActivity::class.java)
                    .putExtra("smartPlanId", smartPlanId)
                    .putExtra("capsuleId", capsuleId)
                    .putExtra("chapterId", chapterId)
                    .putExtra("position", position)
                    .putExtra("key_of_dimension_ype", dimensionType)
                    .putExtra("key_of_practice_ype", practiceType)
                    .putExtra("capsuleType", capsuleType))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activityGeneralAnalysis)
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy in the container.
        if (savedInstanceState == null) {
            // ArrayList(...) copies the list at this moment, so later changes to PractiseHelper's
            // list don't reach the fragment.
            addFragment(SelfAssessmentGeneralFragment.newInstance(ArrayList(PractiseHelper.selfAssessmentList)),
                    ViewIds.fragmentContainer, "SelfAssessmentGeneralFragment")
        }
    }
}
