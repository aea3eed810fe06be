/*
 * Hosts PrepareDetailFragment for one course. start puts a course id and a serializable
 * PrepareCourseTeacherInfo into the intent. onCreate hands them to
 * PrepareDetailFragment.newInstance, which re-stores them under the fragment's own keys course_id
 * and course_teach_info. The fragment is added only when none is attached yet, so re-creation
 * reuses the restored one.
 */
package com.allalix.fudao.lesson.predetail

import android.content.Context
import android.os.Bundle
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PrepareCourseTeacherInfo
import com.allalix.fudaoutil.extensions.addFragment
import com.allalix.hfs.fudao.mvp.BaseActivity
import org.jetbrains.anko.startActivity

class PrepareDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LessonLayouts.activity_prepare_detail)
        val fragment = supportFragmentManager.fragments.filterIsInstance<PrepareDetailFragment>().firstOrNull()
        if (fragment == null) {
            val courseId = intent.getStringExtra("courseId")
            // The extra must be present, because casting a missing value to this non-null type
            // throws. start always supplies it.
            val courseTeachInfo = intent.getSerializableExtra("courseTeachInfo") as PrepareCourseTeacherInfo

            addFragment(PrepareDetailFragment.newInstance(courseId, courseTeachInfo), LessonIds.container, "PrepareDetailFragment")
        }

    }

    companion object {

        fun start(context: Context, courseId: String, courseTeachInfo: PrepareCourseTeacherInfo) {
            context.startActivity<PrepareDetailActivity>("courseId" to courseId, "courseTeachInfo" to courseTeachInfo)
        }

    }
}
