package com.allalix.fudao.beforeclass.report

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.allalix.fudao.homework.R
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.fudaoutil.extensions.addFragment

/**
 * 课前练习报告
 */
class PracticeBeforeClassReportActivity : BaseActivity() {

    private var practiceId: String = ""
    private var practiceType: String = ""
    private var fromPractice = false
    private var timeTableId = ""

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_practicebeforeclass_report)

        // Any missing string extra becomes an empty string, so the fragment never receives null
        // ids or type.
        intent.run {
            this@PracticeBeforeClassReportActivity.fromPractice = this.getBooleanExtra("from", false)
            this@PracticeBeforeClassReportActivity.practiceId = this.getStringExtra("key_of_practice_id") ?: ""
            // This key's spelling must match the one used in start(); changing only one side
            // leaves practiceType empty.
            this@PracticeBeforeClassReportActivity.practiceType = this.getStringExtra("key_of_practice_ype") ?: ""
            this@PracticeBeforeClassReportActivity.timeTableId = this.getStringExtra("timeTableId")?: ""
        }
        addFragment(this,
                PracticeReportFragment.newInstance(practiceId,timeTableId, practiceType,fromPractice),
                R.id.frameLayoutPracticeReport,
                "PracticeReportFragment")
    }

	companion object {

		/**
		 * Extra keys here must stay identical to those read in onCreate. fromPractice defaults to
		 * false, matching the fallback used there.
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
	}
}
