/*
 * Shows a titled list of pictures. start packs a title and a list of picture strings into the
 * intent under the keys key_title and key_pictures, and onCreate reads them back under the same
 * keys. onCreate then adds a CoursePreviewFragment built from them to the container.
 */
package com.allalix.fudao.lesson.predetail

import android.content.Context
import android.os.Bundle
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.fudaoutil.extensions.addFragment
import com.allalix.hfs.fudao.mvp.BaseActivity
import org.jetbrains.anko.startActivity

class CoursePreViewActivity :BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LessonLayouts.activity_course_preview)
        // After the activity is re-created, the fragment manager restores the earlier fragment
        // itself, so adding only when none is found avoids stacking a second copy.
        val fragment = supportFragmentManager.fragments.filterIsInstance<CoursePreviewFragment>().firstOrNull()
        if(fragment == null){
            val title = intent.getStringExtra("key_title")
            val pictures = intent.getStringArrayListExtra("key_pictures")
            addFragment(CoursePreviewFragment.newInstance(title,pictures),LessonIds.container,"CoursePreviewFragment")
        }

    }

    companion object {

        fun start(context: Context, title:String, pictures:ArrayList<String>) {
            context.startActivity<CoursePreViewActivity>("key_title" to title,"key_pictures" to pictures)
        }

    }
}
