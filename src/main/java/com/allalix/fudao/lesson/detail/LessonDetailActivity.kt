/*
 * Hosts the lesson detail screen. start packs an optional lesson object, an optional lesson id and
 * a formal flag into the intent. onCreate reads them back and adds a LessonDetailFragment built
 * from whichever of them is present, only on a fresh launch.
 */
package com.allalix.fudao.lesson.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonType
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.StudentHistoryLessonNew
import com.allalix.fudaoutil.extensions.addFragment
import com.allalix.hfs.fudao.mvp.BaseActivity

class LessonDetailActivity : BaseActivity() {

    lateinit var lessonType: LessonType
    private var lessonInfo: StudentHistoryLessonNew? = null
    private var lessonId: String? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(LessonLayouts.activity_my_lessons)
        // The safe cast gives null when the extra is missing or of another type, and then no
        // fragment is built from it.
        lessonInfo = intent.getSerializableExtra("lessonInfo") as? StudentHistoryLessonNew

        lessonId = intent.getStringExtra("lessonId")

        // Defaults to true when the caller set no flag; it is only handed on together with an id.
        val isFormal = intent.getBooleanExtra("isFormal", true)

        // A null bundle means first creation; after recreation the fragment manager restores the
        // earlier fragment, so adding again would duplicate it.
        if (bundle == null) lessonInfo?.let {
            addFragment(LessonDetailFragment.newInstanceWithLesson(it),
                    LessonIds.container, "LessonDetailFragment")

        }
        if (bundle == null) lessonId?.let {
            addFragment(LessonDetailFragment.newInstanceWithId(it, isFormal),
                    LessonIds.container, "LessonDetailFragment")
        }
    }

    companion object {
        /**
         * Every parameter is optional; with neither lessonInfo nor lessonId the activity adds no
         * fragment.
         */
        fun start(context: Context, lessonInfo: StudentHistoryLessonNew? = null, lessonId: String? = null, isFormal: Boolean = true) {
            val intent = Intent(context, LessonDetailActivity::class.java)
            intent.putExtra("lessonInfo", lessonInfo)
            intent.putExtra("lessonId", lessonId)
            intent.putExtra("isFormal", isFormal)
            context.startActivity(intent)
        }
    }
}
