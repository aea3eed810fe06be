/*
 * Runs a shape-drawing mode. A tap hides the classroom toolbars through the ToolsManager, attaches
 * a translucent overlay that holds a ShapeContainer and a header bar, and opens a shape picker
 * popup. Shapes picked in the popup are added to the container. Sending passes the container's
 * content rect to onRectSelected. Sending, a confirmed exit, and the container becoming empty all
 * end in resetAndExit, which clears the shapes, detaches the overlay and restores the toolbars.
 * The overlay, header and container are lazy and refer to each other, so the first tap builds them
 * all.
 */
package com.allalix.fudaoagora.corev3.fudao.tools

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.R
import com.allalix.fudao.log.EventCollector
import com.allalix.fudao.palette.v3.shape.Shape
import com.allalix.fudao.palette.v3.shape.ShapeContainer
import com.allalix.fudaoagora.corev3.fudao.ToolsManager
import com.allalix.fudaoagora.corev3.fudao.shape.ShapeListPop
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.fudaoutil.extensions.view2.dp
import com.allalix.yxdnaui.showDialogView2a

class ShapeTool(activity: Activity) : BaseTool(activity) {

    private var shapeListPop: ShapeListPop? = null

    /**
     * Set by bindToolsManager; onViewTapped and resetAndExit read it, so binding must happen
     * before the first tap.
     */
    private lateinit var toolsManager: ToolsManager

    private var rootView: View = createImageView(activity, R.drawable.palette_v3_shape_icon_shape)

    override fun createView(): View {
        return rootView
    }

    override fun bindToolsManager(toolsManager: ToolsManager) {
        super.bindToolsManager(toolsManager)
        this.toolsManager = toolsManager
    }

    /**
     * Building the overlay also builds shapeContainer and titleView: a full-size container with
     * the header laid over it 20dp from the top.
     */
    private val attachedView: RelativeLayout by lazy {
        RelativeLayout(activity).apply {
            addView(shapeContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            addView(titleView, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = activity.dp(20).toInt()
            })
        }
    }


    private val titleView: View by lazy {
        LayoutInflater.from(activity).inflate(R.layout.corev3_courseware_item_shape_header, null).apply {

            // Send first removes the backdrop, hides the header and clears the selection, then
            // reads the content rect. A null or empty rect skips onRectSelected, and both cases
            // exit.
            findViewById<View>(R.id.sendBtn).onClick {
                EventCollector.track("course_skjm_cytx_Bfs")
                attachedView.setBackgroundColor(Color.TRANSPARENT)
                titleView.visibility = View.INVISIBLE
                shapeContainer.clearSelection()
                shapeContainer.getContentRect().run {
                    if (this != null && !isEmpty) {
                        onRectSelected(this)
                        resetAndExit()
                    } else {
                        resetAndExit()
                    }
                }
            }

            findViewById<View>(R.id.addShape).onClick {
                showShapeListPop(it)
            }

            findViewById<View>(R.id.exitBtn).onClick {
                EventCollector.track("course_skjm_cytx_Btc")
                // With no shapes placed the mode exits at once; otherwise the user must confirm
                // before the shapes are cleared.
                if (shapeContainer.isEmpty()) {
                    resetAndExit()
                } else {
                    showExitHintDialog("退出发送图形？")
                }
            }
        }
    }

    private val shapeContainer: ShapeContainer by lazy {
        ShapeContainer(activity).apply {
            setOnEmptyListener(object : ShapeContainer.OnEmptyListener {
                // When the last shape is removed from the container, the whole mode is closed as
                // well.
                override fun onEmpty() {
                    resetAndExit()
                }
            })
            // Reading sendBtn inflates titleView if it is not built yet, so the guide can point at
            // the header's send button.
            displayGuide(sendBtn)
        }
    }

    val sendBtn: View
        get() {
            return titleView.findViewById(R.id.sendBtn)
        }

    override fun onViewTapped(view: View) {
        // Hides all four toolbar groups before the overlay appears; resetAndExit shows the same
        // four again.
        toolsManager.run {
            getVisibilityFlags()
            hideTitle()
            hideLeftTools()
            hideRightTools()
            hideRightBottomTools()
        }
        // White with alpha 0xe0 (224 of 255), about 88% opaque; toInt keeps the ARGB bits and
        // gives a negative Int.
        attachedView.setBackgroundColor(0xe0ffffff.toInt())
        titleView.visibility = View.VISIBLE
        onAttachViewUpt(attachedView)
        // Posted to the overlay's queue so the popup opens after the attach request is handled,
        // when the add button can be located in its window.
        attachedView.post { showShapeListPop(titleView.findViewById(R.id.addShape)) }
        EventCollector.track("course_skjm_Bcytx")
    }

    /**
     * Clears the shapes before detaching the overlay, so the next session starts with an empty
     * container.
     */
    private fun resetAndExit() {
        shapeContainer.clear()
        onAttachViewUpt(null)
        toolsManager.run {
            showRightBottomTools()
            showRightTools()
            showLeftTools()
            showTitle()
        }
    }

    override fun showGuide(view: View?) {
        view?.let { rootView = it }
    }

    private fun showExitHintDialog(msg: String) {
        showDialogView2a(getActivity()) {
            setContent(msg)
            // Only the positive button leaves the mode; the negative one just logs the choice and
            // keeps the overlay open.
            positiveButton("退出") {
                EventCollector.track("course_cytx_tcfs_Btc")
                resetAndExit()
            }
            negativeButton("取消") {
                EventCollector.track("course_cytx_tcfs_Bqx")
            }
        }.show()
    }

    private fun showShapeListPop(view: View) {
        // The popup is created once and then cached; its item listener adds each chosen shape to
        // the container.
        val popup = shapeListPop ?: run {
            val popup = ShapeListPop(getActivity())
            popup.setOnItemClickListener(object : ShapeListPop.OnItemClickListener {
                override fun onItemClick(shape: Shape) {
                    shapeContainer.addShape(shape)
                }
            })
            shapeListPop = popup
            popup
        }
        // Tapping the anchor while the popup is open closes it, so the add button toggles the
        // popup.
        if (popup.isShowing) {
            popup.dismiss()
        } else {
            val location = IntArray(2)
            view.getLocationInWindow(location)
            // Puts the popup's top-left at the anchor's window position moved down by the anchor's
            // height: an anchor at (100, 40) with height 48 opens it at (100, 88).
            popup.showAtLocation(view, Gravity.START or Gravity.TOP, location[0], location[1] + view.height)
        }
    }
}
