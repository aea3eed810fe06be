/*
 * Shows a practice report by hosting a PracticeReportFragment built from the launching intent's
 * extras. The three companion launchers write extras under the same keys that onCreate reads, so a
 * key must be spelled identically on both sides, exactly as written. Which launcher was used
 * decides the fragment variant: no smart plan id gives the plain report, a chapter id gives the
 * capsule report, and otherwise the smart plan report is built.
 */
package com.allalix.fudao.beforeclass.report

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.allalix.fudao.homework.R
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.fudao.report.lesson.PracticeReportFragment
import com.allalix.fudaoutil.extensions.addFragment

/**
 * 课前练习报告
 */
class PracticeBeforeClassReportActivity : BaseActivity() {

    /**
     * Filled from the intent in onCreate; string extras that are absent become an empty string, so
     * these fields are never null.
     */
    private var practiceId: String = ""
    private var practiceType: String = ""
    /**
     * Stays false when the launcher did not pass a "from" extra.
     */
    private var fromPractice = false
    private var timeTableId = ""

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_practicebeforeclass_report)

        intent.run {
            this@PracticeBeforeClassReportActivity.fromPractice = this.getBooleanExtra("from", false)
            // The Elvis fallback keeps an absent extra from turning into null before it reaches
            // the fragment factories.
            this@PracticeBeforeClassReportActivity.practiceId = this.getStringExtra("key_of_practice_id") ?: ""
            this@PracticeBeforeClassReportActivity.practiceType = this.getStringExtra("key_of_practice_ype") ?: ""
            this@PracticeBeforeClassReportActivity.timeTableId = this.getStringExtra("timeTableId")?: ""
        }
        // Null only when the intent lacks this extra, as with start; openPlan and openCapsule
        // always set it.
        val smartPlanId = intent.getStringExtra("key_of_smartPlan_id")
        val fragment = when {
            smartPlanId == null -> PracticeReportFragment.newInstance(practiceId, timeTableId, practiceType, fromPractice)
            // Only openCapsule puts key_of_chapter_id, so its presence picks the capsule variant;
            // a missing capsule or chapter id reads as 0.
            intent.hasExtra("key_of_chapter_id") -> PracticeReportFragment.newInstanceForCapsule(practiceId, smartPlanId,
                    intent.getLongExtra("key_of_capsule_id", 0), intent.getLongExtra("key_of_chapter_id", 0),
                    intent.getStringExtra("capsuleType") ?: "syn_capsule", intent.getStringExtra("key_of_position") ?: "",
                    intent.getStringExtra("key_of_dimension_ype") ?: "", practiceType, fromPractice)
            else -> PracticeReportFragment.newInstanceForSmartPlan(practiceId, smartPlanId, intent.getLongExtra("key_of_capsule_id", 0),
                    intent.getStringExtra("key_of_dimension_ype") ?: "", practiceType, fromPractice)
        }
        // Must follow setContentView, since the container id comes from that layout.
        addFragment(fragment, R.id.frameLayoutPracticeReport, "PracticeReportFragment")
    }

	companion object {

		/**
		 * Sets no smart plan id, so onCreate takes the plain branch; for example start(ctx, "p1",
		 * "t1", "type") yields newInstance("p1", "t1", "type", false).
		 */
		fun start(ctx: Context,
				  practiseId: String,
				  timeTableId:String,
				  practiceType: String,
				  fromPractice: Boolean = false) {
			val intent = Intent(ctx, PracticeBeforeClassReportActivity::class.java)
			intent.putExtra("from", fromPractice)
			intent.putExtra("key_of_practice_id", practiseId)
			intent.putExtra("timeTableId", timeTableId)
			intent.putExtra("key_of_practice_ype", practiceType)
			ctx.startActivity(intent)
		}

		/** The report of a smart plan's evaluation practice. */
		fun openPlan(ctx: Context, practiseId: String, smartPlanId: String, capsuleId: Long, dimensionType: String,
					 practiceType: String, fromPractice: Boolean = false) {
			// Sets a smart plan id but no chapter id, so onCreate falls through to the smart plan
			// branch.
			ctx.startActivity(Intent(ctx, PracticeBeforeClassReportActivity::class.java)
					.putExtra("from", fromPractice)
					.putExtra("key_of_practice_id", practiseId)
					.putExtra("key_of_smartPlan_id", smartPlanId)
					.putExtra("key_of_capsule_id", capsuleId)
					.putExtra("key_of_dimension_ype", dimensionType)
					.putExtra("key_of_practice_ype", practiceType))
		}

		/** The report of a capsule's practice of a smart plan. */
		fun openCapsule(ctx: Context, practiseId: String, smartPlanId: String, capsuleId: Long, chapterId: Long,
						capsuleType: String, position: String, dimensionType: String, practiceType: String,
						fromPractice: Boolean = false) {
			// The chapter id extra is what makes onCreate choose the capsule branch over the smart
			// plan one.
			ctx.startActivity(Intent(ctx, PracticeBeforeClassReportActivity::class.java)
					.putExtra("from", fromPractice)
					.putExtra("key_of_practice_id", practiseId)
					.putExtra("key_of_smartPlan_id", smartPlanId)
					.putExtra("key_of_capsule_id", capsuleId)
					.putExtra("key_of_chapter_id", chapterId)
					.putExtra("capsuleType", capsuleType)
					.putExtra("key_of_position", position)
					.putExtra("key_of_dimension_ype", dimensionType)
					.putExtra("key_of_practice_ype", practiceType))
		}
	}
}
