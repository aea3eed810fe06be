/*
 * A toolbar toggle that hides or restores the left tools, the right tools and the title through
 * the bound ToolsManager, and switches its own icon and label to match. The init block builds one
 * vertical layout with the icon above the label, and createView returns that same view.
 * bindToolsManager must run before any tap, because the manager is a lateinit field and reading it
 * unset throws.
 */
package com.allalix.fudaoagora.corev3.fudao.tools

import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.R
import com.allalix.base.YxBaseActivity
import com.allalix.fudaoagora.corev3.fudao.ToolsManager

class HideShowTool(activity: YxBaseActivity) : BaseTool(activity) {
    val iconView: ImageView
    private val label: TextView

    private var rootView: View

    init {
        val layout = LinearLayout(activity)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER_HORIZONTAL

        // 图标
        iconView = createImageView(activity, R.drawable.corev3_tool_icon_tool_visible)

        // 标题文字
        label = TextView(activity)
        label.text = "隐藏"
        label.setTextColor(ContextCompat.getColor(activity, R.color.libv3_toolbox_tool_title_color))
        // COMPLEX_UNIT_PX is used because getDimension already returns pixels; a scaled unit would
        // apply the density a second time.
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.resources.getDimension(R.dimen.libv3_toolbox_tool_title_text_width))
        label.gravity = Gravity.CENTER

        layout.addView(iconView)
        layout.addView(label, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_HORIZONTAL
        })

        rootView = layout
    }

    /**
     * Replaces the base height with WRAP_CONTENT so the icon and the label together set the tool's
     * height.
     */
    override val height: Int
        get() = LinearLayout.LayoutParams.WRAP_CONTENT

    override fun createView(): View {
        return rootView
    }

    private lateinit var toolsManager: ToolsManager
    override fun bindToolsManager(toolsManager: ToolsManager) {
        this.toolsManager = toolsManager
    }

    override fun onViewTapped(view: View) {
        // If the manager reports visible tools, all three groups are shown, with the visible icon
        // and the hide label; otherwise all three are hidden, with the invisible icon and the show
        // label.
        if (toolsManager.hasVisibleTools()) {
            toolsManager.run {
                showLeftTools()
                showRightTools()
                showTitle()
            }
            iconView.setImageResource(R.drawable.corev3_tool_icon_tool_visible)
            label.text = "隐藏"
        } else {
            toolsManager.run {
                hideLeftTools()
                hideRightTools()
                hideTitle()
            }
            iconView.setImageResource(R.drawable.corev3_tool_icon_tool_invisible)
            label.text = "显示"
        }
    }

    /**
     * A null view keeps the layout built in init as the view returned by createView.
     */
    override fun showGuide(view: View?) {
        view?.let { rootView = it }
    }


}
