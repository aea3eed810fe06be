/*
 * Tab backed by one HistoryLessonFragment that is created once and then reused; reset does
 * nothing.
 */
package com.allalix.fudao.bussiness.lesson

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import com.allalix.fudao.bussiness.lesson.historylesson.HistoryLessonFragment
import com.allalix.fudao.bussiness.main.DefaultTab

class HistoryLessonTab(context: Context, attributeSet: AttributeSet?) : DefaultTab(context, attributeSet) {

    override val fragment: HistoryLessonFragment
        get() = fragmentDelegate.value



    /**
     * The fragment is built on the first read of fragment, with an empty Bundle as its arguments.
     */
    private val fragmentDelegate = lazy {
        HistoryLessonFragment().apply {
            arguments = Bundle()
        }
    }

    override fun reset() {

    }
}
