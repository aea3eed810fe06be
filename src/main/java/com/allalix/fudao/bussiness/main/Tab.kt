package com.allalix.fudao.bussiness.main

import android.support.v4.app.Fragment

/**
 * func:Tab的基本行为
 *
 */
interface Tab {

    /**
     * 关联的fragment
     */
    val fragment: Fragment?

    /**
     * tab切换的时候调用
     * @param targetTab 切换到的tab
     * @return false 取消切换
     */
    fun canSwitchTo(targetTab: Tab, tabBar: TabBar): Boolean

    /**
     * Tab是否禁用
     */
    var disable: Boolean

    /**
     * Tab回归初始状态
     */
    fun reset()

    object TabDefaults {

        // Always returns false, so any tab delegating here cancels every switch.
        fun canSwitchTo(tab: Tab, targetTab: Tab, tabBar: TabBar): Boolean {
            return false
        }

    }
}
