/*
 * Hosts a BaoPoReportFragment in a plain activity. The two starters pack arguments into the
 * Intent, and onCreate reads them back under the same keys. The presence of a planId extra decides
 * which fragment factory onCreate calls. Any key renamed in a starter must also be renamed where
 * onCreate reads it.
 */
package com.allalix.fudao.bao_po

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.allalix.fudao.homework.R
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.fudao.report.baopo.BaoPoReportFragment
import com.allalix.fudaoutil.extensions.addFragment

/**
 * 爆破报告页
 */
class BaoPoReportActivity : BaseActivity() {

    companion object {
        /**
         * Never writes planId, so onCreate takes the newInstance branch. No dimension type is sent
         * either, so onCreate falls back to "lesson_practice".
         */
        fun start(ctx: Context, practiseId: String, timeTableId: String, practiseType: String) {
            ctx.startActivity(Intent(ctx,BaoPoReportActivity::class.java).apply {
                putExtra("key_of_practice_id", practiseId)
                putExtra("key_of_practice_ype", practiseType)
                putExtra("timeTableId", timeTableId)
            })
        }

        /** The report of a smart plan's paper. */
        fun startForPlan(ctx: Context, name: String, practiseId: String, dimensionType: String, practiseType: String,
                         planId: String, capsuleId: Long, chapterId: Long, position: String, capsuleType: String) {
            // Always writes planId, which is what sends onCreate to newInstanceForPlan.
            // timeTableId is not written here, so onCreate reads it as "".
            ctx.startActivity(Intent(ctx, BaoPoReportActivity::class.java).apply {
                putExtra("name", name)
                putExtra("key_of_practice_id", practiseId)
                putExtra("key_of_dimension_ype", dimensionType)
                putExtra("key_of_practice_ype", practiseType)
                putExtra("planId", planId)
                putExtra("capsuleId", capsuleId)
                putExtra("chapterId", chapterId)
                putExtra("position", position)
                putExtra("capsuleType", capsuleType)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_baopo_layout)
        // A missing string extra becomes an empty string rather than null.
        val practiseId = intent.getStringExtra("key_of_practice_id") ?: ""
        val practiceType = intent.getStringExtra("key_of_practice_ype") ?: ""
        val timeTableId = intent.getStringExtra("timeTableId") ?: ""
        val dimensionType = intent.getStringExtra("key_of_dimension_ype") ?: "lesson_practice"
        // hasExtra only checks that the key is present, so a planId of "" still picks the plan
        // branch.
        val fragment = if (intent.hasExtra("planId")) {
            // Missing capsuleId and chapterId read as 0, and a missing capsuleType reads as
            // "syn_capsule".
            BaoPoReportFragment.newInstanceForPlan(intent.getStringExtra("name") ?: "", practiseId, dimensionType, practiceType,
                    intent.getStringExtra("planId") ?: "", intent.getLongExtra("capsuleId", 0), intent.getLongExtra("chapterId", 0),
                    intent.getStringExtra("position") ?: "", intent.getStringExtra("capsuleType") ?: "syn_capsule")
        } else {
            BaoPoReportFragment.newInstance(practiseId, timeTableId, dimensionType, practiceType)
        }
        addFragment(fragment, R.id.bpFgContainer, "BaoPoReportFragment")
    }
}
