/*
 * Toggles the top, left and bottom tool groups of a ToolsManager together, so that one icon shows
 * or hides them all. Each click reads the manager's current state, flips all three groups the same
 * way, logs a module event with the current session id, swaps the icon and reports the new
 * visibility to the caller. bindToolsManager must run before the first click.
 */
package com.allalix.fudaoagora.corev4.newui.tool.right

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.quabetra.DrawableRes
import com.allalix.base.YxBaseActivity
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudaoagora.corev4.newui.fudao.ClassSessionHolder
import com.allalix.fudaoagora.corev4.newui.tool.BaseTool
import com.allalix.fudaoagora.corev4.newui.tool.ToolsManager

/**
 * The onToolVisibilityChanged callback receives true right after the groups are shown and false
 * right after they are hidden.
 */
class PageMiniatureToggleTool(
    fudaoActivity: YxBaseActivity,
    private val onToolVisibilityChanged: (visible: Boolean) -> Unit
) : BaseTool(fudaoActivity) {

    /**
     * This field is lateinit, so a click before bindToolsManager throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var toolsManager: ToolsManager
    private val toggleIcon: ImageView = createToolView(fudaoActivity, DrawableRes.tools_toggle)
    private var view: View? = toggleIcon

    override fun getView(): View? {
        return view
    }

    override fun bindToolsManager(toolsManager: ToolsManager) {
        this.toolsManager = toolsManager
    }

    override fun onClick(view: View) {
        // The branch follows the manager's state, not the icon, so the icon cannot drift from the
        // real visibility after a click. The !! on classSession in both branches throws if no
        // session is held.
        if (toolsManager.isToolsShown()) {
            toolsManager.hideTopTools()
            toolsManager.hideLeftTools()
            toolsManager.hideBottomTools()
            BossLogCollector.instance.logModuleEvent(
                "fy_skjm_zk_click",
                "fy",
                ClassSessionHolder.classSession!!.roomInfo.sessionId.toString()
            )
            toggleIcon.setImageResource(DrawableRes.tools_toggle)
            onToolVisibilityChanged.invoke(false)
        } else {
            toolsManager.showTopTools()
            toolsManager.showLeftTools()
            toolsManager.showBottomTools()
            BossLogCollector.instance.logModuleEvent(
                "fy_skjm_sq_click",
                "fy",
                ClassSessionHolder.classSession!!.roomInfo.sessionId.toString()
            )
            // The checked icon marks the shown state, and the plain icon marks the hidden state.
            toggleIcon.setImageResource(DrawableRes.tools_toggle_checked)
            onToolVisibilityChanged.invoke(true)
        }
    }

    override fun setView(view: View?) {
        this.view = view
    }

    /**
     * WRAP_CONTENT lets the icon keep its own measured size rather than a fixed one.
     */
    override fun getViewSize(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
