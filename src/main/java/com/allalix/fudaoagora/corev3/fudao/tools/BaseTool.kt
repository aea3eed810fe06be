/*
 * Base for toolbar tools. A subclass supplies its view and its tap handling, and the host drives
 * the open lifecycle hooks, which all do nothing by default. The host assigns the three callback
 * properties; until then, the first two only show a short toast naming the call.
 */
package com.allalix.fudaoagora.corev3.fudao.tools

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.allalix.fudaoagora.corev3.fudao.ToolsManager
import com.allalix.fudaoutil.extensions.view2.dp

abstract class BaseTool(private val activity: Activity) {

    var onAttachViewUpt: (View?) -> Unit = {
        Toast.makeText(activity, "call onAttachViewUpt", Toast.LENGTH_SHORT).show()
    }

    var onRectSelected: (Rect) -> Unit = {
        Toast.makeText(activity, "call onRectSelected", Toast.LENGTH_SHORT).show()
    }

    var displayGuide: (View) -> Unit = {

    }

    /**
     * The default tool size is 40 dp converted to pixels, and subclasses may override both
     * dimensions.
     */
    open val width = activity.dp(40).toInt()
    open val height = activity.dp(40).toInt()

    abstract fun createView(): View

    abstract fun onViewTapped(v: View)

    open fun onSaveState(bundle: Bundle?) {}

    open fun onRestoreState(bundle: Bundle?) {}

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    open fun onDetach() {}

    open fun bindToolsManager(toolsManager: ToolsManager) {}

    open fun shouldInterceptView(view: View): Boolean {
        return false
    }

    open fun isSelectable(): Boolean {
        return false
    }

    open fun onPause() {}

    abstract fun showGuide(v: View?)

    /**
     * Resetting the guide means passing null to showGuide, so subclasses must accept a null view
     * there.
     */
    open fun resetGuide() {
        showGuide(null)
    }

    fun createImageView(context: Context, res: Int): ImageView {
        return ImageView(context).apply {
            setImageResource(res)
            scaleType = ImageView.ScaleType.CENTER
        }
    }

    fun getActivity() = activity
}
