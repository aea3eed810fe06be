package com.allalix.fudao.lesson.prepareandreview

import android.os.Bundle
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.fudaoutil.extensions.addFragment
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PrepareAndReviewCard
import com.allalix.hfs.fudao.mvp.BaseActivity

/**
 * A lesson's knowledge cards: "card_type" names the list ("prepare_card" before the lesson,
 * "review_card" after it), which the extra of the same name holds.
 */
class KnowledgeCardActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LessonLayouts.activity_course_preview)
        val cardType = intent.getStringExtra("card_type") ?: "prepare_card"
        @Suppress("UNCHECKED_CAST")
        fun cards(key: String) = ArrayList(intent.getSerializableExtra(key) as? List<PrepareAndReviewCard> ?: emptyList())
        addFragment(KnowledgeCardFragment.newInstance(cards("prepare_card"), cards("review_card"), cardType), LessonIds.container, "KnowledgeCardFragment")
    }
}
