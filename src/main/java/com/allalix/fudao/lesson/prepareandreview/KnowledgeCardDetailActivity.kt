/*
 * Opens on a single review card: its page pictures from the "review_card" extra go into an
 * ImagesPreviewFragment starting at the first page, under the card's name as the title.
 */
package com.allalix.fudao.lesson.prepareandreview

import android.os.Bundle
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.fudaoutil.extensions.addFragment
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.hfs.fudao.widget.preview.previewpager2.ImagesPreviewFragment

/**
 * One review card: the pictures of its pages ("review_card"), titled with its name ("card_name").
 */
class KnowledgeCardDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LessonLayouts.activity_course_preview)
        // The title is null when no "card_name" was passed.
        title = intent.getStringExtra("card_name")
        @Suppress("UNCHECKED_CAST")
        val pages = intent.getSerializableExtra("review_card") as? List<String> ?: emptyList()
        addFragment(ImagesPreviewFragment.newInstance(pages, 0), LessonIds.container, "ImagesPreviewFragment")
    }
}
