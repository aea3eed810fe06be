package com.allalix.fudaoagora.corev4.newui.tool

import android.view.View

/**
 * The new interface's tool bars around the board: the top one (the title bar), the left one and the
 * bottom one, each shown or hidden on its own (PageMiniatureToggleTool hides and shows them
 * together).
 */
class ToolsManager(private val topTools: View, private val leftTools: View, private val bottomTools: View) {

    /**
     * The bars count as shown while the top one is.
     */
    fun isToolsShown(): Boolean = topTools.visibility == View.VISIBLE

    fun showTopTools() {
        topTools.visibility = View.VISIBLE
    }

    fun hideTopTools() {
        topTools.visibility = View.GONE
    }

    fun showLeftTools() {
        leftTools.visibility = View.VISIBLE
    }

    fun hideLeftTools() {
        leftTools.visibility = View.GONE
    }

    fun showBottomTools() {
        bottomTools.visibility = View.VISIBLE
    }

    fun hideBottomTools() {
        bottomTools.visibility = View.GONE
    }
}
