// Stand-in for Anko's support-v4 listener helpers (org.jetbrains.anko.support.v4, not served by
// Maven): a ViewPager page-change listener built from lambdas.
package org.jetbrains.anko.support.v4

import android.support.v4.view.ViewPager

fun ViewPager.onPageChangeListener(init: PageChangeListenerBuilder.() -> Unit) {
    val listener = PageChangeListenerBuilder()
    listener.init()
    addOnPageChangeListener(listener)
}

class PageChangeListenerBuilder : ViewPager.OnPageChangeListener {
    private var selected: ((Int) -> Unit)? = null
    private var stateChanged: ((Int) -> Unit)? = null

    fun onPageSelected(listener: (position: Int) -> Unit) {
        selected = listener
    }

    fun onPageScrollStateChanged(listener: (state: Int) -> Unit) {
        stateChanged = listener
    }

    override fun onPageSelected(position: Int) {
        selected?.invoke(position)
    }

    /**
     * Scroll progress is dropped: unlike Anko's listener builder, this one offers no
     * onPageScrolled lambda to receive it.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
        stateChanged?.invoke(state)
    }
}
