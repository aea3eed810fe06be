package com.allalix.fudao.bussiness.main

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

/**
 *
 * func:空实现的Tab
 */
open class DefaultTab @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatTextView(context, attributeSet, defStyleAttr), Tab {

    override val fragment: Fragment? = null

    /**
     * Delegates to TabDefaults, which returns false, so switching away from this tab is always
     * refused.
     */
    override fun canSwitchTo(targetTab: Tab, tabBar: TabBar): Boolean {
        return Tab.TabDefaults.canSwitchTo(this, targetTab, tabBar)
    }

    override var disable: Boolean = false
        set(value) {
            // The disabled state is kept, inverted, in the view's isEnabled flag.
            isEnabled = !value
        }

    override fun reset() {
    }

    /**
     * Runs on the current tab before the bar switches to targetTab; true keeps the bar where it is.
     */
    open fun onPreCheck(targetTab: Tab, tabBar: TabBar): Boolean = false

    open fun onTabSelected() {
    }

    open fun onInitTab() {
    }
}
