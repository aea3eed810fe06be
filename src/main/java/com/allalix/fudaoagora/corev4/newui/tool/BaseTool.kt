package com.allalix.fudaoagora.corev4.newui.tool

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.allalix.fudaoutil.extensions.view2.dp

/**
 * A tool of the new interface: the view it puts in its bar and what a click on it does.
 */
abstract class BaseTool(private val hostActivity: Activity) {

    fun getContext(): Context = hostActivity

    abstract fun getView(): View?

    abstract fun setView(view: View?)

    open fun onClick(view: View) {}

    /**
     * The side of the tool's square in its bar: 40 dp.
     */
    open fun getViewSize(): Int = hostActivity.dp(40).toInt()

    /**
     * A tool that shows or hides the tool bars is handed their manager.
     */
    open fun bindToolsManager(toolsManager: ToolsManager) {}

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    open fun onResume() {}

    open fun onPause() {}

    open fun onSaveInstanceState(outState: Bundle?) {}

    /**
     * The tool is taken out of its bar.
     */
    open fun release() {}

    fun createToolView(context: Context, res: Int): ImageView = ImageView(context).apply {
        setImageResource(res)
        scaleType = ImageView.ScaleType.CENTER
    }
}
