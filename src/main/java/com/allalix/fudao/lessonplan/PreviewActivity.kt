/*
 * Opens the pictures in the "urls" string list in an ImagesPreviewFragment, starting at "index".
 */
package com.allalix.fudao.lessonplan

import android.os.Bundle
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.fudaoutil.extensions.addFragment
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.hfs.fudao.widget.preview.previewpager2.ImagesPreviewFragment

/**
 * The phone's picture preview: the pictures of "urls", opened at "index" (0 when absent).
 */
class PreviewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LessonLayouts.activity_course_preview)
        // Without "urls" no fragment is added and the page stays blank. After recreation, the
        // restored fragment is kept rather than added again.
        if (savedInstanceState == null) intent.getStringArrayListExtra("urls")?.let {
            addFragment(ImagesPreviewFragment.newInstance(it, intent.getIntExtra("index", 0)), LessonIds.container, "ImagesPreviewFragment")
        }
    }
}
