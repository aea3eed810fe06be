/*
 * Shows a two-level link list in a popup just below an anchor view and reports the chosen chapter
 * index through onChoose. Call setLinks before showAtAnchor. showAtAnchor works out the screen
 * position and sizes the root from the anchor down to the bottom of the visible display, shows the
 * window, attaches the shared adapter and hands it the stored links. Picking a link dismisses the
 * popup before onChoose runs.
 */
package com.allalix.fudao.resource.detail.coureseware.pop

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.allalix.fudao.resource2.ResourceIds
import com.allalix.fudao.resource2.ResourceLayouts
import com.allalix.fudao.resource2.ResourceStyles
import com.allalix.hfs.fudao.extensions.view.onClick
import org.jetbrains.anko.dip

class CoursewareLinkPop(context: Context,
                        onChoose: (chapterIndex: Int) -> Unit) : PopupWindow(context) {

    private val links = arrayListOf<MultiItemEntity>()

    init {
        contentView = LayoutInflater.from(context).inflate(ResourceLayouts.linkPop, null)
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        width = WindowManager.LayoutParams.WRAP_CONTENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        animationStyle = ResourceStyles.linkPopAnimation

        // The root fills the whole area below the anchor, so a tap on any empty part of it closes
        // the popup.
        contentView.findViewById<View>(ResourceIds.linkPopRoot).onClick {
            dismiss()
        }
    }

    fun setLinks(list: List<MultiItemEntity>) {
        links.clear()
        links.addAll(list)
    }

    fun showAtAnchor(parent: View) {

        // Position is measured once and cached; later calls reuse it unless a coordinate is zero
        // or the frame is empty. Example: parent top at 200 px, measuredHeight 100, dip(1) = 3 px
        // gives anchorY = 303.
        if (anchorX == 0 || anchorY == 0 || visibleFrame.isEmpty) {
            val location = IntArray(2)
            parent.getLocationOnScreen(location)
            anchorX = location[0]
            anchorY = location[1] + parent.measuredHeight + parent.context.dip(1)

            parent.getWindowVisibleDisplayFrame(visibleFrame)
        }
        val linkPopRoot = contentView.findViewById<FrameLayout>(ResourceIds.linkPopRoot)
        linkPopRoot.layoutParams = linkPopRoot.layoutParams.apply {
            width = parent.width
            // Stretches the root to the bottom of the visible frame, e.g. bottom 1800 with anchorY
            // 303 gives 1497 px.
            height = visibleFrame.bottom - anchorY
        }
        showAtLocation(parent, Gravity.TOP or Gravity.START, anchorX, anchorY)
        contentView.findViewById<RecyclerView>(ResourceIds.linkRecyclerView).apply {
            adapter = this@CoursewareLinkPop.adapter
        }
        // The data is pushed only after the adapter is attached to the RecyclerView.
        adapter.setNewData(links)
    }

    private var anchorX: Int = 0
    private var anchorY: Int = 0

    private val visibleFrame = Rect()

    /**
     * Created on first show and reused after that. Its callback dismisses the popup first and then
     * forwards the index.
     */
    private val adapter by lazy {
        LinkPopAdapter(emptyList()) {
            dismiss()
            onChoose(it)
        }
    }
}
