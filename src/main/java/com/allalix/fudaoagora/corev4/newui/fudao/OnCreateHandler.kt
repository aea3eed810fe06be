package com.allalix.fudaoagora.corev4.newui.fudao

import android.view.View
import android.widget.LinearLayout
import com.allalix.fudaoagora.corev4.newui.tool.ToolsManager
import com.allalix.fudaoagora.corev4.newui.tool.right.PageMiniatureTool
import com.allalix.fudaoagora.corev4.newui.tool.right.PageMiniatureToggleTool
import com.quabetra.ResourceIds

/**
 * The right tool bar's part of the classroom's onCreate: the page-miniature tool and its toggle go
 * into the bar, and the bar's tools (the chat tool with them) hand their clicks to the activity's
 * onViewClick.
 */
internal class OnCreateHandler(val activity: NewUIFudaoActivity) : () -> Unit {
    override fun invoke() {
        val tools = activity.findViewById<LinearLayout>(ResourceIds.rightToolsLl)
        activity.pageMiniatureTool = PageMiniatureTool(activity, activity.classSession)
        val size = activity.pageMiniatureTool.getViewSize()
        tools.addView(activity.pageMiniatureTool.getView(), 0, LinearLayout.LayoutParams(size, size))
        // the toggle above the miniatures hides and shows the top, left and bottom tool bars
        activity.pageMiniatureToggleTool = PageMiniatureToggleTool(activity) {}
        activity.pageMiniatureToggleTool.bindToolsManager(ToolsManager(activity.findViewById(ResourceIds.titleContainer),
            activity.findViewById(ResourceIds.leftToolsLl), activity.findViewById(ResourceIds.bottomToolsLl)))
        val toggleSize = activity.pageMiniatureToggleTool.getViewSize()
        tools.addView(activity.pageMiniatureToggleTool.getView(), 0, LinearLayout.LayoutParams(toggleSize, toggleSize))
        val clicks = ActivityClickListener(this)
        activity.pageMiniatureTool.getView()!!.setOnClickListener(clicks)
        activity.pageMiniatureToggleTool.getView()!!.setOnClickListener(clicks)
        activity.findViewById<View>(ResourceIds.chatToolIv).setOnClickListener(clicks)
    }
}
