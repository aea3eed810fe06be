package com.allalix.fudao.bussiness.main

import android.content.Context
import android.support.v4.app.FragmentActivity
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.allalix.fudao.R
import com.allalix.fudao.api.fragmentOrEmpty
import com.allalix.fudaoutil.extensions.replaceFragment

/**
 * func:首页左侧的Tab栏，每个子View是一个Tab，选中的Tab把它的fragment放进 pageContainer
 */
class TabBar @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null)
    : LinearLayout(context, attributeSet) {

    private var currentTab: Tab? = null

    private var onChecked: () -> Unit = {}

    private val tabs: List<Tab>
        get() = (0 until childCount).map { getChildAt(it) }.filterIsInstance<Tab>()

    /**
     * 初始化各个Tab，并选中第一个可见的Tab
     */
    fun initialize() {
        tabs.forEach { tab ->
            (tab as? DefaultTab)?.onInitTab()
            (tab as View).setOnClickListener { selectTab(tab) }
        }
        tabs.firstOrNull { (it as View).visibility == View.VISIBLE }?.let { selectTab(it) }
    }

    fun setOnCheckedListerner(listener: () -> Unit) {
        onChecked = listener
    }

    fun selectTab(id: Int) {
        (findViewById<View>(id) as? Tab)?.let { selectTab(it) }
    }

    /**
     * 当前Tab可以拦截切换（onPreCheck 返回 true），否则选中目标Tab并显示它的页面
     */
    fun selectTab(targetTab: Tab) {
        if (targetTab.disable) {
            return
        }
        if ((currentTab as? DefaultTab)?.onPreCheck(targetTab, this) == true) {
            return
        }
        tabs.forEach { (it as View).isSelected = it == targetTab }
        currentTab = targetTab
        val fragment = targetTab.fragment.fragmentOrEmpty()
        (context as FragmentActivity).replaceFragment(fragment, R.id.pageContainer, fragment.javaClass.simpleName)
        (targetTab as? DefaultTab)?.onTabSelected()
        onChecked()
    }

    /**
     * 所有Tab回到未选中状态
     */
    fun reset() {
        tabs.forEach {
            (it as View).isSelected = false
            it.reset()
        }
        currentTab = null
    }
}
