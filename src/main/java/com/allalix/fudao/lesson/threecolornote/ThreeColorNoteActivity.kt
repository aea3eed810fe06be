/*
 * Wraps ThreeColorNoteFragment in an activity. start puts the notes into the intent, and onCreate
 * reads them back and adds the fragment to the container.
 */
package com.allalix.fudao.lesson.threecolornote

import android.content.Context
import android.os.Bundle
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.fudaoutil.extensions.addFragment
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ThreeColorNote
import com.allalix.hfs.fudao.mvp.BaseActivity
import org.jetbrains.anko.startActivity

/**
 * The three-colour notes page on its own, for devices that open pages as activities.
 */
class ThreeColorNoteActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LessonLayouts.activity_course_preview)
        // After recreation, the fragment manager restores the added fragment, so it is added only
        // on the first creation.
        if (savedInstanceState == null) {
            // A missing extra gives an empty list, and the fragment then shows no pictures.
            val notes = intent.getParcelableArrayListExtra<ThreeColorNote>(KEY_NOTES) ?: arrayListOf()
            addFragment(ThreeColorNoteFragment.newInstance(notes), LessonIds.container, "ThreeColorNoteFragment")
        }
    }

    companion object {
        private const val KEY_NOTES = "key_three_color_notes"

        fun start(notes: ArrayList<ThreeColorNote>, context: Context) {
            // The notes travel as an intent extra under KEY_NOTES, which onCreate reads back.
            context.startActivity<ThreeColorNoteActivity>(KEY_NOTES to notes)
        }
    }
}
