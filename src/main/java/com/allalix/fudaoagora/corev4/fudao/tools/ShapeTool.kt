/*
 * Runs a full-screen shape overlay. A click hides the title, left, right and right-bottom areas,
 * attaches a tinted RelativeLayout holding a ShapeContainer under a title bar, and opens the shape
 * list. Send passes a non-empty content rect to sendContentHandler. Send, a confirmed exit and an
 * emptied container all end in hideShape, which undoes the click.
 */
package com.allalix.fudaoagora.corev4.fudao.tools

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.quabetra.R
import com.allalix.fudao.log.EventCollector
import com.allalix.fudao.palette.v4.shape.Shape
import com.allalix.fudao.palette.v4.shape.ShapeContainer
import com.allalix.fudaoagora.corev4.fudao.ToolsManager
import com.allalix.fudaoagora.corev4.fudao.shape.ShapeListPop
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.fudaoutil.extensions.view2.dp
import com.allalix.yxdnaui.showDialogView2a

class ShapeTool(activity: Activity) : BaseTool(activity) {

    private var rootView: View = createIconView(activity, R.drawable.ic_shape)

    private val titleView: View by lazy {
        LayoutInflater.from(activity).inflate(R.layout.v4_shape_title, null).apply {
            findViewById<View>(R.id.sendBtn).onClick {
                EventCollector.track("course_skjm_cytx_Bfs")
                // The tint, the title bar and the selection are cleared before the rect is read. A
                // null or empty rect sends nothing, yet hideShape still runs.
                attachedView.setBackgroundColor(Color.TRANSPARENT)
                titleView.visibility = View.INVISIBLE
                shapeContainer.clearSelection()
                shapeContainer.getContentRect()?.let { contentRect ->
                    if (!contentRect.isEmpty) {
                        sendContentHandler().invoke(contentRect)
                    }
                }
                hideShape()
            }
            findViewById<View>(R.id.addShape).onClick { view ->
                showShapeList(view)
            }

            findViewById<View>(R.id.exitBtn).onClick {
                EventCollector.track("course_skjm_cytx_Btc")
                // An empty container exits at once; otherwise a confirm dialog stands between the
                // user and discarding drawn shapes.
                if (shapeContainer.isEmpty()) {
                    hideShape()
                } else {
                    showEditHint("退出发送图形？")
                }
            }
        }
    }


    private val attachedView: RelativeLayout by lazy {
        RelativeLayout(activity).apply {
            addView(shapeContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            addView(titleView, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
                it.topMargin = activity.dp(20).toInt()
            })
        }
    }

    /**
     * Building the container hands sendButton to sendViewHandler, which inflates titleView.
     * Because attachedView adds the container first, the first access builds the container, then
     * titleView, then finishes attachedView.
     */
    private val shapeContainer: ShapeContainer by lazy {
        ShapeContainer(activity).apply {
            setOnEmptyListener {
                hideShape()
            }
        }.also {
            sendViewHandler()(sendButton)
        }
    }

    /**
     * 标题栏中的发送按钮
     */
    val sendButton: View
        get() = titleView.findViewById(R.id.sendBtn)

    lateinit private var toolsManager: ToolsManager

    override fun getToolView(): View {
        return rootView
    }

    override fun attachToolsManager(toolsManager: ToolsManager) {
        super.attachToolsManager(toolsManager)
        this.toolsManager = toolsManager
    }

    override fun onToolClick(view: View) {
        toolsManager.getVisibilityFlags()
        toolsManager.hideTitle()
        toolsManager.hideLeftTools()
        toolsManager.hideRightContainer()
        toolsManager.hideRightBottomTools()
        // ARGB white with alpha 0xe0, which is 224 of 255, so about 88% opaque.
        attachedView.setBackgroundColor(0xe0ffffff.toInt())
        titleView.visibility = View.VISIBLE
        attachViewHandler()(attachedView)
        // Posted so the add button has been laid out and has a window position before the popup is
        // placed under it.
        attachedView.post {
            showShapeList(titleView.findViewById(R.id.addShape))
        }
        EventCollector.track("course_skjm_Bcytx")
    }

    /**
     * Undoes onToolClick: empties the container, passes null to attachViewHandler in place of the
     * overlay, and shows the four areas in reverse of their hide order.
     */
    private fun hideShape() {
        shapeContainer.clearShapes()
        attachViewHandler()(null)
        toolsManager.showRightBottomTools()
        toolsManager.showRightContainer()
        toolsManager.showLeftTools()
        toolsManager.showTitle()
    }

    private fun showEditHint(msg: String) {
        showDialogView2a(hostActivity) {
            setContent(msg)
            positiveButton("退出") {
                EventCollector.track("course_cytx_tcfs_Btc")
                hideShape()
            }
            negativeButton("取消") {
                EventCollector.track("course_cytx_tcfs_Bqx")
            }
        }.show()

    }

    private var listPop: ShapeListPop? = null
    private fun showShapeList(view: View) {
        // Built once and reused; its listener adds each chosen shape to the container.
        val pop = listPop ?: ShapeListPop(hostActivity).also {
            it.setOnItemClickListener(object : ShapeListPop.OnItemClickListener {
                override fun onShapeClick(shape: Shape) {
                    shapeContainer.addShape(shape)
                }
            })
            listPop = it
        }
        // Acts as a toggle. Example: a button at window (100, 40) that is 48 px high puts the
        // popup's top-left at (100, 88).
        if (pop.isShowing) {
            pop.dismiss()
        } else {
            val positions = IntArray(2)
            view.getLocationInWindow(positions)
            pop.showAtLocation(view, Gravity.START or Gravity.TOP, positions[0], positions[1] + view.height)
        }
    }

    override fun setToolView(view: View) {
        rootView = view
    }

}
