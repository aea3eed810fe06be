/*
 * Hosts OfflineLessonFragment in the container view.
 */
package com.allalix.fudao.offlinelesson

import android.os.Bundle
import com.allalix.fudao.lesson.R
import com.allalix.hfs.fudao.mvp.BaseActivity

/**
 * The offline lessons page: the lessons downloaded for playback without a network.
 */
class OfflineLessonActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fd_lesson_activity_offline_lesson)
        // Only on first creation: after a recreate, the fragment manager restores the fragment,
        // and replacing it would throw away the restored one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.container, OfflineLessonFragment.newInstance(), "OfflineLessonFragment")
                    .commit()
        }
    }
}
