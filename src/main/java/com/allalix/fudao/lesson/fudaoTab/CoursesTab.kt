/*
 * Supplies the tab's page lazily: one MyLessons4HfsFragment, built on first access and reused
 * after, whose arguments carry isForHfs set to true.
 */
package com.allalix.fudao.lesson.fudaoTab

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import com.allalix.fudao.bussiness.main.DefaultTab
import com.allalix.fudao.lesson.fudaoTab.mylessons.MyLessons4HfsFragment

/**
 * 课程 tab：my lessons of this app (isForHfs).
 */
class CoursesTab(context: Context, attributeSet: AttributeSet?) : DefaultTab(context, attributeSet) {

    override val fragment: MyLessons4HfsFragment by lazy {
        MyLessons4HfsFragment().apply {
            // Because arguments are non-null, the fragment's onViewCreated runs ARouter injection
            // on it.
            arguments = Bundle().apply { putBoolean("isForHfs", true) }
        }
    }
}
