/*
 * Hosts the raise-book screen. It inflates LessonLayout.activity_rate_book and adds a
 * RaiseBookFragment to LessonId.container only when the fragment manager holds none, so a
 * recreated activity reuses the restored fragment instead of adding a second one.
 */
package com.allalix.fudao.raisebook

import android.os.Bundle
import com.allalix.fudao.lesson.LessonId
import com.allalix.fudao.lesson.LessonLayout
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.fudaoutil.extensions.addFragment

class RaiseBookActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LessonLayout.activity_rate_book)
        val fragment = supportFragmentManager.fragments.filterIsInstance<RaiseBookFragment>().firstOrNull()
        if (null == fragment) {
            addFragment(RaiseBookFragment.createInstance(), LessonId.container, "RateBookFragment")
        }
    }
}
