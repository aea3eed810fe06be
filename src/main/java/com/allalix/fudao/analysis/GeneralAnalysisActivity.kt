/*
 * Opens the general analysis screen: the launcher writes the practice id, practice type, dimension
 * type and start index into the intent, and onCreate reads them back under the same literal keys
 * and passes them to a single GeneralAnalysisFragment. The key strings in launch and onCreate must
 * match character for character, or values fall back to their defaults.
 */
package com.allalix.fudao.analysis

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.allalix.fudao.res.LayoutIds
import com.allalix.fudao.res.ViewIds
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.fudaoutil.extensions.addFragment

class GeneralAnalysisActivity : BaseActivity() {
    companion object ActivityLauncher {
        fun launch(ctx: Context,
                   practiceId: String,
                   practiseType: String,
                   dimensionType: String = "lesson_practice",
                   index: Int = 0) {
            ctx.startActivity(Intent(ctx, GeneralAnalysisActivity::class.java).apply {
                putExtra("key_of_practice_id", practiceId)
                putExtra("key_of_practice_ype", practiseType)
                putExtra("key_of_dimension_ype", dimensionType)
                putExtra("key_of_analysis_index", index)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activityGeneralAnalysis)
        // When the activity is recreated, the fragment manager restores the fragment itself, so
        // adding it again here would stack a duplicate.
        if (savedInstanceState == null) {
            // A missing id or practice type becomes an empty string rather than null.
            val id = intent.getStringExtra("key_of_practice_id") ?: ""
            val practiseType = intent.getStringExtra("key_of_practice_ype") ?: ""
            val dimensionType = intent.getStringExtra("key_of_dimension_ype")
                    ?: "lesson_practice"
            val index = intent.getIntExtra("key_of_analysis_index", 0)
            addFragment(GeneralAnalysisFragment.newInstance(id, practiseType, dimensionType, index),
                    ViewIds.fragmentContainer, "GeneralAnalysisFragment")
        }
    }
}
