package com.allalix.fudao.lesson.prepareandreview

import android.os.Bundle
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.fudao.lesson.review.ReviewMaterialFragment
import com.allalix.fudaoutil.extensions.addFragment
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PrepareAndReviewVideo
import com.allalix.hfs.fudao.mvp.BaseActivity

/**
 * A lesson's videos: "video_type" names the list ("prepare_video" before the lesson,
 * "review_video" after it), which the extra of the same name holds; one plays above the list.
 */
class LessonDetailVideoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LessonLayouts.activity_course_preview)
        val videoType = intent.getStringExtra("video_type") ?: "prepare_video"
        @Suppress("UNCHECKED_CAST")
        val videos = ArrayList(intent.getSerializableExtra(videoType) as? List<PrepareAndReviewVideo> ?: emptyList())
        addFragment(ReviewMaterialFragment.newInstance(videos, ArrayList()), LessonIds.container, "LessonDetailVideo")
    }
}
