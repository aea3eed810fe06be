/*
 * Shows the introduction page of a paper by adding a PaperIntroduceFragment to this activity's
 * frame. The start helper launches it with a smart plan's extras. onCreate then picks how to build
 * the fragment: when "planId" is present, it hands over every intent extra as arguments; otherwise
 * it builds a lesson instance from "timeTableId" and the practice type.
 */
package com.allalix.fudao.afterclass.paperIntroduce

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.allalix.fudao.dopractice.paper.paperIntroduce.PaperIntroduceFragment
import com.allalix.fudao.homework.HomeworkId
import com.allalix.fudao.homework.HomeworkLayout
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.fudaoutil.extensions.addFragment

class PaperIntroduceActivity : BaseActivity() {


    companion object {
        /** The introduction of a smart plan's paper. */
        fun start(ctx: Context, smartPlanId: String, capsuleId: Long, chapterId: Long, position: String,
                  dimensionType: String, practiceType: String, capsuleType: String) {
            // The keys here must match the ones onCreate and the fragment read, including
            // "key_of_practice_ype" as spelled. start never puts "timeTableId", so launches
            // through it always take the planId branch.
            ctx.startActivity(Intent(ctx, PaperIntroduceActivity::class.java)
                    .putExtra("planId", smartPlanId)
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
        setContentView(HomeworkLayout.activity_paper_introduce)
        // Missing extras become empty strings, so the lesson branch always gets non-null
        // arguments.
        val timeTableId = intent.getStringExtra("timeTableId") ?: ""
        val type = intent.getStringExtra("key_of_practice_ype") ?: ""
        // A plan's paper carries its plan id; its extras are the page's arguments.
        val fragment = if (intent.hasExtra("planId")) PaperIntroduceFragment().apply { arguments = intent.extras }
        else PaperIntroduceFragment.newLessonInstance(timeTableId, type)
        addFragment(fragment, HomeworkId.frame_paperIntroduce, "PaperIntroduceFragment")

    }

}
