/*
 * Shows the lesson feedback list: onCreate sets the layout, copies the parcelable feedback list
 * from the launching intent into a new LessonFeedbackListFragment's arguments under that
 * fragment's own key, and adds the fragment to the container view.
 */
package com.allalix.fudao.lessonplan.feedback

import android.os.Bundle
import com.allalix.fudao.lesson.LessonId
import com.allalix.fudao.lesson.LessonLayout
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.fudaoutil.extensions.addFragment

class LessonFeedbackActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LessonLayout.activity_lesson_feedback)
        val fragment = LessonFeedbackListFragment().also {
            it.arguments = Bundle().also {
                it.putParcelableArrayList(LessonFeedbackListFragment.LESSON_FEEDBACK_INFO,
                        intent.getParcelableArrayListExtra(LESSON_FEEDBACK_INFOS))
            }
        }
        addFragment(fragment, LessonId.container, "LessonFeedbackListFragment")
    }

    companion object {
        /**
         * Callers must put the feedback list under this key; if the extra is missing, a null list
         * is passed on to the fragment.
         */
        const val LESSON_FEEDBACK_INFOS = "lesson_feedback_infos"
    }
}
