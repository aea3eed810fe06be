/*
 * A toggle that hides or restores the classroom chrome: the left tools, the right container and
 * the title. Its view stacks an icon above a text label. Each click asks the attached ToolsManager
 * whether any tools are hidden, then flips all three areas, the icon and the label to the opposite
 * state.
 */
package com.allalix.fudaoagora.corev4.fudao.tools

import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quabetra.R
import com.allalix.base.YxBaseActivity
import com.allalix.fudaoagora.corev4.fudao.ToolsManager

class HideShowTool(
        fudaoActivity: YxBaseActivity
) : BaseTool(fudaoActivity) {

    val iconView: ImageView = createIconView(hostActivity, R.drawable.icon_hide)

    /**
     * The label starts as 隐藏 to match the initial hide icon.
     */
    private val labelView: TextView = TextView(hostActivity).apply {
        text = "隐藏"
        setTextColor(ContextCompat.getColor(hostActivity, R.color.color_807f81))
        setTextSize(TypedValue.COMPLEX_UNIT_PX, hostActivity.resources.getDimension(R.dimen.default_size_b))
        gravity = Gravity.CENTER
    }

    private var rootView: View = LinearLayout(hostActivity).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        addView(iconView)
        addView(labelView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
            it.gravity = Gravity.CENTER_HORIZONTAL
        })
    }

    /**
     * Set only by attachToolsManager; a click before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var toolsManager: ToolsManager

    override fun getToolView(): View {
        return rootView
    }

    override fun attachToolsManager(toolsManager: ToolsManager) {
        this.toolsManager = toolsManager
    }

    override fun onToolClick(view: View) {
        // The branch follows the manager's report at click time rather than a flag kept here, so
        // the icon and label track whatever the manager says is hidden.
        if (toolsManager.hasHiddenTools()) {
            toolsManager.showLeftTools()
            toolsManager.showRightContainer()
            toolsManager.showTitle()
            iconView.setImageResource(R.drawable.icon_hide)
            labelView.text = "隐藏"
        } else {
            toolsManager.hideLeftTools()
            toolsManager.hideRightContainer()
            toolsManager.hideTitle()
            iconView.setImageResource(R.drawable.icon_show)
            labelView.text = "显示"
        }
    }

    override fun setToolView(view: View) {
        this.rootView = view
    }

    /**
     * Returns wrap-content, letting the icon-and-label column take its own measured size.
     */
    override fun getLayoutSize(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

}
