package com.allalix.fudaoagora.corev4.fudao.tools

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.allalix.fudaoagora.corev4.fudao.ToolsManager
import com.allalix.fudaoutil.extensions.view2.dp

/**
 * A tool of the classroom: its view, which ToolsManager lays into one of the tool bars, and what a
 * click on it does. The handlers are set by the classroom that hosts the tool.
 */
abstract class BaseTool(val hostActivity: Activity) {

    /**
     * What the tool sends: a region of the board it selected.
     */
    var onRectSelected: (Rect) -> Unit = {}

    /**
     * A view the tool lays over the board, or null to take it away again.
     */
    var onAttachViewUpt: (View?) -> Unit = {}

    /**
     * A view of the tool that shows a guide when it first appears.
     */
    var displayGuide: (View) -> Unit = {}

    fun sendContentHandler() = onRectSelected

    fun attachViewHandler() = onAttachViewUpt

    fun sendViewHandler() = displayGuide

    fun getContext(): Context = hostActivity

    open fun getToolView(): View? = null

    open fun setToolView(view: View) {}

    /**
     * The side of the tool's square in the bar: 40 dp.
     */
    open fun getLayoutSize(): Int = hostActivity.dp(40).toInt()

    fun getToolWidth(): Int = getLayoutSize()

    fun getToolHeight(): Int = getLayoutSize()

    fun attach(toolsManager: ToolsManager) = attachToolsManager(toolsManager)

    open fun attachToolsManager(toolsManager: ToolsManager) {}

    open fun onClick(v: View) = onToolClick(v)

    open fun onToolClick(view: View) {}

    /**
     * True keeps the other tools from taking a click while this one is busy.
     */
    open fun interceptClick(view: View): Boolean = false

    open fun shouldUpdateEnabled(): Boolean = false

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    open fun onResume() {}

    open fun onPause() {}

    open fun onSaveInstanceState(outState: Bundle) {}

    open fun onRestoreInstanceState(savedInstanceState: Bundle) {}

    /**
     * The tool is taken out of its bar.
     */
    open fun release() {}

    /**
     * The classroom is closing.
     */
    open fun destroy() {}

    fun createIconView(context: Context, res: Int): ImageView = ImageView(context).apply {
        setImageResource(res)
        scaleType = ImageView.ScaleType.CENTER
    }

    fun createToolView(context: Context, res: Int): View = createIconView(context, res)
}
