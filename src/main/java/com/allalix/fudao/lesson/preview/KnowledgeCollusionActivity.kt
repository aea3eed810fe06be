/*
 * Hosts the knowledge screen: reads the coursewareId extra from the launching intent and places a
 * KnowledgeCollusionFragment built from it into the layout's container.
 */
package com.allalix.fudao.lesson.preview

import android.os.Bundle
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.hfs.fudao.mvp.BaseActivity

class KnowledgeCollusionActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LessonLayouts.activity_knowledge_collusion)
        // A missing extra comes back as null and is passed on as an empty string.
        val coursewareId = intent.getStringExtra("coursewareId")
        supportFragmentManager.run {
            beginTransaction().also { ft ->
                ft.replace(LessonIds.knowledge_collusion_container, KnowledgeCollusionFragment.newInstance(coursewareId ?: ""))
            }.commitAllowingStateLoss()
        }
    }
}
