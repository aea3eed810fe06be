/*
 * Hosts the review material screen. It reads lists of review videos and review cards from the
 * launching intent and passes them to a ReviewMaterialFragment placed in the fragment container.
 */
package com.allalix.fudao.lesson.review

import android.os.Bundle
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.fudaoutil.extensions.addFragment
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PrepareAndReviewCard
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PrepareAndReviewVideo

class ReviewMaterialActivity : BaseActivity() {

    /**
     * Intent extra keys: callers put parcelable array lists under these names.
     */
    companion object {
        const val REVIEW_VIDEO = "review_video"
        const val REVIEW_CARD = "review_card"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LessonLayouts.activityReviewMaterial)
        // A missing intent or extra yields an empty list, so the fragment is created even when
        // there is no data.
        val review = intent?.getParcelableArrayListExtra(REVIEW_VIDEO) ?: arrayListOf<PrepareAndReviewVideo>()
        val reviewCards = intent?.getParcelableArrayListExtra(REVIEW_CARD) ?: arrayListOf<PrepareAndReviewCard>()

        addFragment(ReviewMaterialFragment.newInstance(review, reviewCards),
                LessonIds.fragmentContainer,
                "ReviewMaterialFragment"
        )
    }
}
