/*
 * Shows a popup menu anchored to a list item, offering top/untop, favorite/unfavorite and delete,
 * and reports the chosen action to onOperate as an integer code plus the item's type and id. The
 * popup is lazy, but init reads its content view at once, so it is inflated and its click handlers
 * are attached when the object is built. show() stores the item's id, type and current
 * top/favorite states in fields that those handlers read later. The codes are 0/1 for top/untop,
 * 3/4 for favorite/unfavorite, and 5 for delete after a confirmation dialog.
 */
package com.allalix.fudao.resource.list.help

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.allalix.fudaoutil.extensions.view2.dp
import com.allalix.fudao.api.ResourceBossCollectorEvent
import com.allalix.fudao.resource2.ResourceIds
import com.allalix.fudao.resource2.ResourceLayouts
import com.allalix.fudao.resource2.ResourceStyles
import com.allalix.fudao.resource.widget.pop.AnchorPopupWindow
import com.allalix.fudaoutil.extensions.getScreenHeight
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.yxdnaui.showDialogView1a
import org.jetbrains.anko.dip

class OperatePop(val context: Context, val onOperate: (operation: Int, type: Int, id: String) -> Unit) {

    private val popWindow by lazy {
        AnchorPopupWindow(context.dp(4), 0f, Color.parseColor("#B3000000")).apply {
            contentView = LayoutInflater.from(context).inflate(ResourceLayouts.popOperate, null)
            setWidth(context.dip(83))
            setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
            isOutsideTouchable = true
            // Focusable and outside-touchable, so a tap outside the popup or the back key
            // dismisses it.
            isFocusable = true
            animationStyle = ResourceStyles.resourceId
        }
    }

    /**
     * These fields hold the item last passed to show(). The handlers are attached only once, so
     * they read these fields instead of capturing values.
     */
    private var isTop = false

    private var isFavorite = false

    private var topTextView: TextView? = null

    private var favoriteTextView: TextView? = null

    private var type = 0

    private var resourceId: String = ""

    init {
        initPopWindow()
    }

    private fun initPopWindow() {
        popWindow.contentView.apply {
            topTextView = findViewById(ResourceIds.topTv)
            topTextView?.onClick {
                EventBus.post(ResourceBossCollectorEvent("zy_skjm_zd_click", "zy"))
                // The action toggles: an item already on top sends 1 (cancel top), otherwise it
                // sends 0.
                if (isTop) {
                    onOperate(1, type, resourceId)
                } else {
                    onOperate(0, type, resourceId)
                }
                popWindow.dismiss()
            }
            favoriteTextView = findViewById<TextView>(ResourceIds.favoriteTv)
            favoriteTextView?.onClick {
                EventBus.post(ResourceBossCollectorEvent("zy_skjm_sc_click", "zy"))
                // An item that is already a favorite sends 4 (unfavorite), otherwise it sends 3.
                if (isFavorite) {
                    onOperate(4, type, resourceId)
                } else {
                    onOperate(3, type, resourceId)
                }
                popWindow.dismiss()
            }
            // Delete does not dismiss the popup here. Only the dialog's positive button sends code
            // 5 and closes it.
            findViewById<TextView>(ResourceIds.deleteTv).onClick {
                showDeleteDialog()
            }
        }
    }

    private fun showDeleteDialog() {
        (context as? Activity)?.showDialogView1a {
            setDialogTitle("提示")
            setContent("你确认删除课件吗？")
            setPositiveButton {
                onOperate(5, type, resourceId)
                EventBus.post(ResourceBossCollectorEvent("zy_skjm_zygdsc_click", "zy"))
                popWindow.dismiss()
            }
        }?.show()
    }

    /**
     * Must run after init so that topTextView is already bound, otherwise the call does nothing.
     */
    fun setTopVisible(visible: Boolean) {
        topTextView?.setVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    fun show(view: View, data: String, type: Int, isTop: Boolean, isFavorite: Boolean) {
        this.resourceId = data
        this.isTop = isTop
        this.isFavorite = isFavorite
        this.type = type
        topTextView?.text = if (isTop) "取消置顶" else "置顶"
        favoriteTextView?.text = if (isFavorite) "取消收藏" else "收藏"
        // Measuring with UNSPECIFIED gives valid measured sizes before the first show, and the
        // placement below depends on them.
        popWindow.contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // Example: screen 1920, anchor top 1500, anchor height 200, popup 300. Since 1920 > 2000
        // is false, the popup is placed above the anchor at y = 1500 - 300 + dip(10).
        val y = if (context.getScreenHeight() > location[1] + view.measuredHeight + popWindow.contentView.measuredHeight) {
            // enough room below the anchor
            popWindow.setIndicatorGravity(0)
            // Below the anchor, the offset is a fixed 48dp from the anchor's top, not the anchor's
            // measured height.
            location[1] + view.context.dip(48)
        } else {
            // show above the anchor
            popWindow.setIndicatorGravity(2)
            location[1] - popWindow.contentView.measuredHeight + context.dip(10)
        }
        // The popup's right edge lines up 20dp inside the anchor's right edge. Example: anchor x
        // 0, width 1080, dip(20) = 60, popup 249, so x = 1080 - 60 - 249 = 771.
        popWindow.showAtLocation(view, Gravity.START or Gravity.TOP,
                location[0] + (view.measuredWidth - context.dip(20)) - popWindow.contentView.measuredWidth, y)
    }

}
