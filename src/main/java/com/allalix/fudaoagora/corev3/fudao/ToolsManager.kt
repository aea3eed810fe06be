/*
 * Places classroom tool views into left-top, left-bottom, exit, right and right-bottom containers,
 * forwards activity callbacks to every registered tool, and slides container groups in and out.
 * The container setters must run before any add, show or hide call, because those calls read
 * lateinit fields. Each add call creates the tool's view, tags the view with its tool for the
 * shared click listener, and records the tool in allTools, which the dispatch methods walk.
 * visibilityFlags holds one bit per hidden area.
 */
package com.allalix.fudaoagora.corev3.fudao

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.quabetra.DimenResource
import com.quabetra.ResourceIds
import com.allalix.fudaoagora.corev3.fudao.tools.BaseTool
import com.allalix.fudaoutil.extensions.view.backgroundOrNull
import com.allalix.fudaoutil.extensions.view.setBackgroundCompat

class ToolsManager(private val context: Context) {

    /**
     * Each area's bit is set while that area is hidden and cleared when it is shown; the exit
     * container has no bit of its own.
     */
    private val flagLeftTop = 0x01
    private val flagLeftBottom = 0x02
    private val flagRight = 0x04
    private val flagRightBottom = 0x08
    private val flagTitle = 0x10

    private var visibilityFlags = 0x00

    private val leftTools = arrayListOf<BaseTool>()
    private val rightTools = arrayListOf<BaseTool>()
    private var allTools = arrayListOf<BaseTool>()

    private lateinit var leftTopTools: ViewGroup
    private lateinit var leftBottomTools: ViewGroup
    private lateinit var rightContainer: ViewGroup
    private lateinit var rightBottomTools: ViewGroup
    private lateinit var exitContainer: ViewGroup

    private lateinit var titleContainer: FrameLayout

    private val titleViews = arrayListOf<View>()

    private val toolClickListener = View.OnClickListener { tappedToolView ->
        if (tappedToolView != null) {
            // Finds the tool from the tag set in addToolView, and ignores views that lack that
            // tag. If any tool in allTools claims the view through shouldInterceptView, the first
            // match wins and the tapped tool's onViewTapped is skipped.
            val tappedTool = tappedToolView.getTag(ResourceIds.toolTag) as BaseTool?
            if (tappedTool != null) {
                // 优先拦截交给工具处理
                val interceptTool = allTools.firstOrNull { it.shouldInterceptView(tappedToolView) }
                // 工具是否已经拦截了需要处理的二级点击事件
                val hasIntercepted = interceptTool != null
                if (!hasIntercepted) {
                    // 没有工具拦截时，由被点击的工具自己处理
                    tappedTool.onViewTapped(tappedToolView)
                }
                // For selectable tools, the view returned by createView is enabled only when some
                // tool intercepted the tap.
                if (tappedTool.isSelectable()) {
                    val selectedView = tappedTool.createView()
                    (selectedView)?.isEnabled = hasIntercepted
                }
            }
        }
    }

    fun setExitContainer(exitTool: ViewGroup) {
        this.exitContainer = exitTool
    }

    fun setTitleContainer(titleContainer: FrameLayout) {
        this.titleContainer = titleContainer
    }

    fun setVisibilityFlags(flags: Int) {
        visibilityFlags = flags
    }

    fun showLeftTools() {
        val translationX = context.resources
            .getDimension(DimenResource.leftToolsWidth)
        // Starts each view one left-tools width off the left edge and clears its bit. The exit
        // container passes 0, whose inverse is all ones, so the flags do not change for it.
        val showLeft = { toolsView: View, flag: Int ->
            ObjectAnimator.ofFloat(toolsView, View.TRANSLATION_X, -translationX, 0f).start()
            setVisibilityFlags(flag.inv() and getVisibilityFlags())
        }
        showLeft(leftTopTools, flagLeftTop)
        showLeft(leftBottomTools, flagLeftBottom)
        showLeft(exitContainer, 0)
    }

    fun showRightBottomTools() {
        // Slides the group in from a distance equal to its current width; a width of 0 before
        // layout gives no visible movement.
        ObjectAnimator.ofFloat(rightBottomTools, View.TRANSLATION_X, rightBottomTools.width
            .toFloat(), 0f)
            .start()
        visibilityFlags = visibilityFlags and flagRightBottom.inv()
    }

    fun showRightTools() {
        ObjectAnimator.ofFloat(rightContainer, View.TRANSLATION_X, rightContainer.width
            .toFloat(), 0f).start()
        visibilityFlags = visibilityFlags and flagRight.inv()
    }

    fun showTitle() {
        ObjectAnimator.ofFloat(titleContainer, View.TRANSLATION_Y, -titleContainer.height
            .toFloat(), 0f).start()
        visibilityFlags = visibilityFlags and flagTitle.inv()
    }


    /**
     * A view that is already present is moved to the end instead of being added twice, so setting
     * an older title again brings it back on top.
     */
    fun setTitleView(view: View) {
        if (titleViews.contains(view)) {
            titleViews.remove(view)
        }
        titleViews.add(view)
        updateTitle()
    }

    /**
     * 标题无论有多少个，只展示最顶上的标题
     */
    private fun updateTitle() {
        // This is only called right after an add, so the list is never empty and last() does not
        // throw.
        val topTitle = titleViews.last()
        titleContainer.removeAllViews()
        titleContainer.addView(topTitle)
    }

    /**
     * Unlike registerTool, this neither binds the manager nor creates a view. A tool that an add
     * method also registers ends up in allTools twice and receives each dispatch twice.
     */
    fun attachTool(baseTool: BaseTool) {
        allTools.add(baseTool)
    }

    private fun registerTool(tool: BaseTool) {
        tool.bindToolsManager(this)
        allTools.add(tool)
    }

    fun addExitTool(exitTool: BaseTool) {
        addToolView(exitTool, exitContainer,
            leftTools)

    }

    fun addLeftBottomTool(leftBottomTool: BaseTool) {
        addToolView(leftBottomTool,
            leftBottomTools,
            leftTools)
    }

    fun addLeftTopTool(itemTool: BaseTool) {
        addToolView(itemTool, leftTopTools,
            leftTools)
    }

    fun addRightTool(baseTool: BaseTool) {
        addToolView(
            baseTool,
            rightContainer,
            rightTools
        )
    }

    fun addRightBottomTool(baseTool: BaseTool) {
        addToolView(
            baseTool,
            rightBottomTools,
            rightTools
        )
    }

    /**
     * The tool is recorded in the side list and registered even when createView returns null, so
     * tools without a view still receive dispatches.
     */
    private fun addToolView(tool: BaseTool, parent: ViewGroup, toolList: ArrayList<BaseTool>) {
        val toolView = tool.createView()
        if (toolView != null) {
            val layoutParams = LinearLayout.LayoutParams(tool.width, tool.height)
            layoutParams.gravity = Gravity.START
            toolView.setPadding(
                dpToPx(5f),
                dpToPx(5f),
                dpToPx(5f),
                dpToPx(5f)
            )
            // The ripple is applied only when the view has no background of its own, so a custom
            // background is kept.
            if (toolView.backgroundOrNull() == null) {
                setRippleBackground(toolView)
            }
            parent.addView(toolView, layoutParams)
            toolView.setTag(ResourceIds.toolTag, tool)
            toolView.setOnClickListener(toolClickListener)
        }
        toolList.add(tool)
        registerTool(tool)
    }

    /**
     * Below API 21 nothing is set, so views without a background get no click feedback. Otherwise
     * the theme attribute is resolved to a resource id, the drawable is read from that id, and the
     * typed array is recycled after use.
     */
    private fun setRippleBackground(view: View) {
        // 添加点击效果
        if (Build.VERSION.SDK_INT >= 21) {
            val typedValue = TypedValue()
            context.theme.resolveAttribute(
                android.R.attr.selectableItemBackgroundBorderless,
                typedValue,
                true
            )
            val attribute = context.obtainStyledAttributes(
                typedValue.resourceId,
                intArrayOf(android.R.attr.selectableItemBackgroundBorderless)
            )
            val drawable = attribute.getDrawable(0)
            view.setBackgroundCompat(drawable)
            attribute.recycle()
        }
    }

    private fun dpToPx(dp: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Rounds to the nearest pixel: at density 2.0, 5dp gives 10.5, which truncates to 10; at
        // density 1.5 it gives 8.0, which stays 8.
        return (dp * scale + 0.5f).toInt()
    }

    fun getVisibilityFlags() = visibilityFlags

    /**
     * Works as the reverse of showLeftTools: it slides each left group out by the left-tools width
     * and sets its bit. The exit container's 0 flag leaves the flags unchanged.
     */
    fun hideLeftTools() {
        val translationX = context.resources
            .getDimension(DimenResource.leftToolsWidth)
        val hideLeft = { toolsView: View, flag: Int ->
            ObjectAnimator.ofFloat(toolsView, View.TRANSLATION_X, 0f, -translationX).start()
            setVisibilityFlags(flag or getVisibilityFlags())
        }
        hideLeft(leftTopTools, flagLeftTop)
        hideLeft(leftBottomTools, flagLeftBottom)
        hideLeft(exitContainer, 0)
    }

    fun hideRightBottomTools() {
        ObjectAnimator.ofFloat(
            rightBottomTools,
            View.TRANSLATION_X,
            0f,
            rightBottomTools.width.toFloat()
        )
            .start()
        visibilityFlags = visibilityFlags or flagRightBottom
    }

    fun hideRightTools() {
        ObjectAnimator.ofFloat(rightContainer, View.TRANSLATION_X, 0f, rightContainer.width
            .toFloat()).start()
        visibilityFlags = visibilityFlags or flagRight
    }

    fun hideTitle() {
        ObjectAnimator.ofFloat(titleContainer, View.TRANSLATION_Y, 0f, -titleContainer
            .height.toFloat()).start()
        visibilityFlags = visibilityFlags or flagTitle

    }

    fun destroyTools() {
        allTools.forEach {
            it.onPause()
        }
    }

    fun setLeftBottomContainer(viewGroup: ViewGroup) {
        leftBottomTools = viewGroup
    }

    fun setLeftTopContainer(viewGroup: ViewGroup) {
        leftTopTools = viewGroup
    }

    fun setRightBottomContainer(viewGroup: ViewGroup) {
        rightBottomTools = viewGroup
    }

    fun setRightContainer(viewGroup: ViewGroup) {
        rightContainer = viewGroup
    }

    fun hasVisibleTools(): Boolean {
        // Returns true when any bit other than right-bottom is set. For example, flags 0x08 give 0
        // and return false, while 0x0C give 0x04 and return true.
        return (visibilityFlags and flagRightBottom.inv()) > 0
    }

    fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        allTools.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun dispatchResume() {
        allTools.forEach {
            it.onDetach()
        }
    }

    fun dispatchDestroy() {
        allTools.forEach {
            it.resetGuide()
        }
        allTools.clear()
        leftTools.clear()
        rightTools.clear()
        // Only the left-bottom and right containers have their views removed here; the other
        // containers keep their children.
        leftBottomTools.removeAllViews()
        rightContainer.removeAllViews()
    }

    fun dispatchRestoreState(savedInstanceState: Bundle) {
        allTools.forEach {
            it.onRestoreState(savedInstanceState)
        }
    }

    fun dispatchSaveState(outState: Bundle) {
        allTools.forEach {
            it.onSaveState(outState)
        }
    }

}
