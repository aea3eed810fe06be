/*
 * Opens the growth lesson's detail page. start packs the plan, module, chapter, position, lesson
 * name and capsule type into intent extras. onCreate reads them back under the same keys and
 * builds a CourseDetailFragment in the container.
 */
package com.allalix.fudao.coursedetail

import android.content.Context
import android.os.Bundle
import com.allalix.fudao.lesson.LayoutRes
import com.allalix.fudao.lesson.LessonIdRes
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.fudaoutil.extensions.addFragment
import org.jetbrains.anko.internals.AnkoInternals

/**
 * The growth lesson's page (route /fd_growth/CourseDetailActivity): its practices and study
 * data. A report that comes back to it by the route finds the page it left (CLEAR_TOP).
 */
class CourseDetailActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activity_capsule_detail)
        // The fragment is added only on a fresh create, because after recreation the fragment
        // manager restores the one already added and adding again would stack a second copy.
        if (savedInstanceState == null) {
            // A missing string extra becomes "" and a missing id becomes 0, so the fragment always
            // gets non-null arguments.
            addFragment(CourseDetailFragment.newInstance(intent.getStringExtra("key_plan_id") ?: "",
                    intent.getLongExtra("key_module_id", 0), intent.getLongExtra("key_chapter_id", 0),
                    intent.getStringExtra("key_position") ?: "", intent.getStringExtra("key_lesson_name") ?: "",
                    intent.getStringExtra("key_capsule_type") ?: ""), LessonIdRes.container, "CourseDetailFragment")
        }
    }

    companion object {
        fun start(context: Context, planId: String, moduleId: Long, chapterId: Long, position: String, lessonName: String, capsuleType: String) {
            // These keys must match the ones onCreate reads; a mismatch silently gives the
            // defaults.
            AnkoInternals.internalStartActivity(context, CourseDetailActivity::class.java, arrayOf(Pair("key_plan_id", planId),
                    Pair("key_module_id", moduleId), Pair("key_chapter_id", chapterId), Pair("key_position", position),
                    Pair("key_lesson_name", lessonName), Pair("key_capsule_type", capsuleType)))
        }
    }
}
