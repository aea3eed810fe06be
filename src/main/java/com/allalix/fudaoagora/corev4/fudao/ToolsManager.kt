/*
 * Places classroom tool buttons into five container views and a title slot, slides those regions
 * in and out, and relays activity lifecycle events to every registered tool. The container setters
 * must run before any add, show, hide or clearAll call, since those read lateinit fields. Each
 * attached tool view gets padding, a ripple background when it has none, and one shared click
 * listener that finds its tool again through a view tag. A bit mask records which regions are
 * hidden: each show clears a region's bit and each hide sets it.
 */
package com.allalix.fudaoagora.corev4.fudao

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
import com.allalix.fudaoagora.corev4.fudao.tools.BaseTool
import com.allalix.fudaoutil.extensions.view.setBackgroundCompat

class ToolsManager(private val context: Context) {

    private lateinit var leftTopTools: ViewGroup

    private lateinit var leftBottomTools: ViewGroup

    private lateinit var rightContainer: ViewGroup

    private lateinit var rightBottomTools: ViewGroup

    private lateinit var exitContainer: ViewGroup

    private lateinit var titleContainer: FrameLayout

    /**
     * Mask of hidden regions built from the distinct bits below (1, 2, 4, 8, 16); for example,
     * hiding the title and the right container gives 16 or 4 = 20.
     */
    private var visibilityFlags: Int = 0

    private val leftTopFlag: Int = 1 shl 0
    private val leftBottomFlag: Int = 1 shl 1
    private val rightContainerFlag: Int = 1 shl 2
    private val rightBottomFlag: Int = 1 shl 3
    private val titleFlag: Int = 1 shl 4

    /**
     * leftTools and rightTools only record which side a tool went to; tools holds every tool,
     * including ones from addTool, which skips attach, and it drives lifecycle forwarding and
     * click interception.
     */
    private val leftTools = ArrayList<BaseTool>()
    private val rightTools = ArrayList<BaseTool>()
    private var tools = ArrayList<BaseTool>()

    /**
     * Titles in order of their latest addition; only the last one is displayed.
     */
    private val titleViews = ArrayList<View>()

    fun destroy() {
        tools.forEach {
            it.destroy()
        }
    }

    fun setExitContainer(exitTool: ViewGroup) {
        exitContainer = exitTool
    }

    fun setLeftBottomTools(leftBottomTools: ViewGroup) {
        this.leftBottomTools = leftBottomTools
    }

    fun setLeftTopTools(leftTopTools: ViewGroup) {
        this.leftTopTools = leftTopTools
    }

    fun setRightBottomTools(rightBottomTools: ViewGroup) {
        this.rightBottomTools = rightBottomTools
    }

    fun setRightContainer(rightContainer: ViewGroup) {
        this.rightContainer = rightContainer
    }

    fun setTitleContainer(titleContainer: FrameLayout) {
        this.titleContainer = titleContainer
    }

    fun setVisibilityFlags(visibleFlags: Int) {
        this.visibilityFlags = visibleFlags
    }

    fun showLeftTools() {
        val width = context.resources.getDimension(DimenResource.leftToolsWidth)
        // Slides a region in from one left-tools width off screen and clears its hidden bit; the
        // exit container passes 0, and masking with 0.inv() leaves the mask unchanged.
        val animate = { view: View, flag: Int ->
            ObjectAnimator.ofFloat(view, View.TRANSLATION_X, -width, 0F).start()
            this.visibilityFlags = this.visibilityFlags.and(flag.inv())
        }
        animate(leftTopTools, leftTopFlag)
        animate(leftBottomTools, leftBottomFlag)
        animate(exitContainer, 0)
    }

    fun showRightBottomTools() {
        ObjectAnimator.ofFloat(rightBottomTools, View.TRANSLATION_X,
                rightBottomTools.width.toFloat(), 0F).start()
        this.visibilityFlags = this.visibilityFlags.and(rightBottomFlag.inv())
    }

    fun showRightContainer() {
        ObjectAnimator.ofFloat(rightContainer, View.TRANSLATION_X,
                rightContainer.width.toFloat(), 0F).start()
        this.visibilityFlags = this.visibilityFlags.and(rightContainerFlag.inv())
    }

    fun showTitle() {
        // Slides the title down from one container height above its place.
        ObjectAnimator.ofFloat(titleContainer, View.TRANSLATION_Y,
                -titleContainer.height.toFloat(), 0F).start()
        this.visibilityFlags = this.visibilityFlags.and(titleFlag.inv())
    }

    private fun refreshTitle() {
        // Only addTitleView calls this, and it adds a view first, so last() always finds one.
        val view = titleViews.last()
        titleContainer.removeAllViews()
        titleContainer.addView(view)
    }

    fun addTitleView(view: View) {
        // Adding a view that is already listed moves it to the end, which makes it the displayed
        // title again.
        if (titleViews.contains(view)) {
            titleViews.remove(view)
        }
        titleViews.add(view)
        refreshTitle()
    }

    fun addTool(baseTool: BaseTool) {
        tools.add(baseTool)
    }

    fun addExitTool(exitFudaoTool: BaseTool) {
        attachTool(exitFudaoTool, exitContainer, leftTools)
    }

    fun addLeftBottomTool(baseTool: BaseTool) {
        attachTool(baseTool, leftBottomTools, leftTools)
    }

    fun addLeftTopTool(baseTool: BaseTool) {
        attachTool(baseTool, leftTopTools, leftTools)
    }

    fun addRightTool(baseTool: BaseTool) {
        attachTool(baseTool, rightContainer, rightTools)
    }

    fun addRightBottomTool(baseTool: BaseTool) {
        attachTool(baseTool, rightBottomTools, rightTools)
    }

    /**
     * A tool whose view is null is still cached, attached and listed; only the view setup is
     * skipped.
     */
    private fun attachTool(tool: BaseTool, root: ViewGroup, toolsCache: ArrayList<BaseTool>) {
        val toolView = tool.getToolView()
        toolView?.let {
            val params = LinearLayout.LayoutParams(tool.getToolWidth(), tool.getToolHeight())
            params.gravity = Gravity.START
            // Padding is 5 dp on every side; at density 2 that is 5 * 2 + 0.5 = 10.5, truncated to
            // 10 px.
            toolView.setPadding(dpToPx(5f), dpToPx(5f), dpToPx(5f), dpToPx(5f))
            if (toolView.background == null) {
                applyRippleBackground(toolView)
            }
            root.addView(toolView, params)
            // The tag lets toolClickListener map the clicked view back to its tool.
            toolView.setTag(ResourceIds.resourceIdUpperY3, tool)
            toolView.setOnClickListener(toolClickListener)
        }
        toolsCache.add(tool)
        addToolToList(tool)
    }

    private fun addToolToList(tool: BaseTool) {
        tool.attach(this)
        tools.add(tool)
    }

    private fun applyRippleBackground(itemView: View) {
        // Below API 21 the view gets no ripple and keeps a null background.
        if (Build.VERSION.SDK_INT >= 21) {
            val outValue = TypedValue()
            context.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true)
            val background = context.obtainStyledAttributes(
                    outValue.resourceId,
                    intArrayOf(android.R.attr.selectableItemBackgroundBorderless))
            itemView.setBackgroundCompat(background.getDrawable(0))
            // The styled attributes are recycled only after the drawable has been read from them.
            background.recycle()
        }
    }

    private fun dpToPx(dp: Float): Int {
        val density = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: 5 dp at density 1.5 gives 7.5
        // + 0.5 = 8.
        return (dp * density + 0.5f).toInt()
    }

    private val toolClickListener = View.OnClickListener {
        if (it == null) {
            return@OnClickListener
        }
        val baseTool = it.getTag(ResourceIds.resourceIdUpperY3) as BaseTool?
        if (baseTool == null) {
            return@OnClickListener
        }

        // Any registered tool, the clicked one included, can block the click by returning true
        // from interceptClick; the search stops at the first such tool.
        val checkForbidden = tools.firstOrNull { tool ->
            return@firstOrNull tool.interceptClick(it)
        }

        val forbidden: Boolean = checkForbidden != null
        if (!forbidden) {
            baseTool.onClick(it)
        }
        if (baseTool.shouldUpdateEnabled()) {
            baseTool.getToolView()?.isEnabled = forbidden
        }
    }

    fun getVisibilityFlags(): Int {
        return visibilityFlags
    }

    fun hideLeftTools() {
        val width = context.resources.getDimension(DimenResource.leftToolsWidth)
        // Mirror of showLeftTools: slides each region out to minus one left-tools width and sets
        // its bit, with 0 again leaving the mask as it was for the exit container.
        val animate = { view: View, flag: Int ->
            ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0F, -width).start()
            this.visibilityFlags = flag or this.visibilityFlags
        }
        animate(leftTopTools, leftTopFlag)
        animate(leftBottomTools, leftBottomFlag)
        animate(exitContainer, 0)
    }

    fun hideRightBottomTools() {
        // Slides the region right by its own current width, which moves it just off its own right
        // edge.
        ObjectAnimator.ofFloat(rightBottomTools, View.TRANSLATION_X,
                0F, rightBottomTools.width.toFloat()).start()
        this.visibilityFlags = this.visibilityFlags or this.rightBottomFlag
    }

    fun hideRightContainer() {
        ObjectAnimator.ofFloat(rightContainer, View.TRANSLATION_X,
                0F, rightContainer.width.toFloat()).start()
        this.visibilityFlags = this.visibilityFlags or this.rightContainerFlag
    }

    fun hideTitle() {
        ObjectAnimator.ofFloat(titleContainer, View.TRANSLATION_Y,
                0F, -titleContainer.height.toFloat()).start()
        this.visibilityFlags = this.visibilityFlags or this.titleFlag
    }

    /**
     * True when any region other than right-bottom is hidden: a mask of 8 gives 8 and not 8 = 0,
     * so false, while 9 gives 1, so true.
     */
    fun hasHiddenTools() = visibilityFlags.and(rightBottomFlag.inv()) > 0

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        tools.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun onResume() {
        tools.forEach {
            it.onResume()
        }
    }

    /**
     * Releases and forgets every tool and empties the five tool containers; the title container,
     * titleViews and visibilityFlags stay as they are.
     */
    fun clearAll() {
        tools.forEach {
            it.release()
        }
        tools.clear()
        leftTools.clear()
        rightTools.clear()
        leftTopTools.removeAllViews()
        leftBottomTools.removeAllViews()
        rightContainer.removeAllViews()
        rightBottomTools.removeAllViews()
        exitContainer.removeAllViews()
    }

    fun onRestoreInstanceState(savedInstanceState: Bundle) {
        tools.forEach {
            it.onRestoreInstanceState(savedInstanceState)
        }
    }

    fun onSaveInstanceState(outState: Bundle) {
        tools.forEach {
            it.onSaveInstanceState(outState)
        }
    }
}
