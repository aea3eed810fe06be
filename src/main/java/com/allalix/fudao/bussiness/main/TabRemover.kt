/*
 * Removes tabs from a TabBar by looking up each view id in the bar: when isOnline is true it drops
 * the historyLesson, resource and tuition tabs, otherwise the order, ask, courses and homework
 * tabs.
 */
package com.allalix.fudao.bussiness.main

import com.vellevia.R

class TabRemover(private val tabBar: TabBar) {

    private fun removeTabById(id: Int) {
        tabBar.removeView(tabBar.findViewById(id))
    }

    private fun removeTabsFor(isOnline: Boolean) {
        if (isOnline) {
            removeTabById(R.id.historyLessonTab)
            removeTabById(R.id.resourceTab)
            removeTabById(R.id.tuitionTab)
        } else {
            removeTabById(R.id.orderTab)
            removeTabById(R.id.askTab)
            removeTabById(R.id.coursesTab)
            removeTabById(R.id.homeworkTab)
        }
    }

    fun apply(isOnline: Boolean) {
        removeTabsFor(isOnline)
    }
}
