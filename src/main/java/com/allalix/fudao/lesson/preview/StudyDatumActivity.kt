/*
 * Opens a study-material screen by title: start() stores the title under the extra
 * "title_study_datum", and onCreate reads it back and swaps a StudyDatumFragment built from it
 * into the container view.
 */
package com.allalix.fudao.lesson.preview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.allalix.fudao.lesson.LayoutRes
import com.allalix.fudao.lesson.LessonIdRes
import com.allalix.hfs.fudao.mvp.BaseActivity

class StudyDatumActivity : BaseActivity() {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(LayoutRes.activity_knowledge_collusion_layout)
        // A missing extra falls back to the same default text StudyDatumFragment uses for the
        // preview material page.
        val title = intent.getStringExtra("title_study_datum") ?: "预习资料"
        supportFragmentManager.beginTransaction().run {
            replace(LessonIdRes.container, StudyDatumFragment.newInstance(title))
            commitAllowingStateLoss()
        }
    }

    companion object {
        fun start(context: Context, title: String) {
            val intent = Intent(context, StudyDatumActivity::class.java)
            intent.putExtra("title_study_datum", title)
            context.startActivity(intent)
        }
    }
}
