/*
 * Hosts the evaluation report screen. start passes the report id as an intent extra, and onCreate
 * reads it back and adds the report fragment to the container.
 */
package com.allalix.fudao.evaluation

import android.content.Context
import android.os.Bundle
import com.allalix.fudao.lesson.LayoutRes
import com.allalix.fudao.lesson.LessonIdRes
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.fudaoutil.extensions.addFragment
import org.jetbrains.anko.startActivity

class EvaluationReportActivity : BaseActivity() {

    companion object {
        fun start(context: Context, id: String) {
            // This key must match the one read in onCreate.
            context.startActivity<EvaluationReportActivity>("key_evaluation_report_id" to id)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activity_evaluation_report)
        // A missing extra becomes an empty id.
        val id = intent.getStringExtra("key_evaluation_report_id") ?: ""
        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would create a second copy.
        if (savedInstanceState == null) {
            addFragment(EvaluationReportFragment.newInstance(id), LessonIdRes.container, "EvaluationReportFragment")
        }

    }

}
