/*
 * Lets a screen show an empty view, a failure view or neither through its DefaultViewDelegate.
 * Each default method forwards to the matching DefaultViewHelper call, which Java callers can also
 * reach as a static method.
 */
package com.allalix.base

/**
 * 默认视图接口，包含显示空视图、显示全局错误视图，隐藏
 */

interface DefaultView {
    val defaultViewDelegate: DefaultViewDelegate

    fun showEmptyView() {
        DefaultViewHelper.showEmpty(this)
    }

    fun showFailView() {
        DefaultViewHelper.showFail(this)
    }

    fun hideDefaultView() {
        DefaultViewHelper.hide(this)
    }

    /**
     * Every helper dereferences getDefaultViewDelegate(), so that delegate must be non-null before
     * any call.
     */
    object DefaultViewHelper {
        @JvmStatic
        fun showEmpty(defaultView: DefaultView) {
            defaultView.defaultViewDelegate.showEmpty()
        }

        @JvmStatic
        fun showFail(defaultView: DefaultView) {
            defaultView.defaultViewDelegate.showFail()
        }

        @JvmStatic
        fun hide(defaultView: DefaultView) {
            defaultView.defaultViewDelegate.hide()
        }
    }
}
