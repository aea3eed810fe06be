/*
 * A popup menu anchored to a view that offers a favorite toggle and a delete action for one
 * resource. The popup is built lazily, and init forces that build so the click handlers are bound
 * once and reused by every later show call. show stores the resource id, favorite state and type-3
 * flag in fields. The handlers later pass those fields to onOperate with an operation code and
 * then dismiss the popup. Placement uses the content's unconstrained size to choose between below
 * and above the anchor.
 */
package com.allalix.fudao.resource.search.help

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import com.allalix.fudaoutil.extensions.view2.dp
import com.allalix.fudao.api.ResourceBossCollectorEvent
import com.allalix.fudao.resource2.ResourceIds
import com.allalix.fudao.resource2.ResourceLayouts
import com.allalix.fudao.resource2.ResourceStyles
import com.allalix.fudao.resource.widget.pop.AnchorPopupWindow
import com.allalix.fudaoutil.extensions.getScreenHeight
import com.allalix.fudaoutil.extensions.view.setClickHandler
import com.allalix.hfs.fudao.datasource.EventBus
import org.jetbrains.anko.dip

class SearchOperatePop(
        val context: Context,
        val onOperate: (Int, String, Boolean) -> Unit) {
    /**
     * Built on first access. init triggers that access, so every handler and show call sees the
     * same window and inflated view.
     */
    private val popWindow: AnchorPopupWindow by lazy {
        val popWindow = AnchorPopupWindow(context.dp(4), color = Color.parseColor("#B3000000"))
        val view = LayoutInflater.from(context).inflate(ResourceLayouts.popSearchOperate, null)
        popWindow.apply {
            contentView = view
            width = WRAP_CONTENT
            height = WRAP_CONTENT
            isOutsideTouchable = true
            isFocusable = true
            animationStyle = ResourceStyles.resourceId
        }
    }

    private var favoriteTv: TextView?=null
    /**
     * These fields are written by show and read by the click handlers, so a click always reports
     * the values from the most recent show.
     */
    private var isFavorite = false
    private var isType3=false
    private var resourceId: String = ""
    private fun initPopWindow() {
        popWindow.contentView.let {

            favoriteTv = it.findViewById(ResourceIds.favoriteTv)
            favoriteTv?.setClickHandler {
                EventBus.post(ResourceBossCollectorEvent("zy_skjm_sc_click","zy"))
                // Code 1 is sent when the item is currently favorited and code 0 when it is not.
                // The delete handler below always sends code 2.
                if (isFavorite) {
                    onOperate(1, resourceId,isType3)
                } else {
                    onOperate(0, resourceId,isType3)
                }
                popWindow.dismiss()
            }

            it.findViewById<TextView>(ResourceIds.deleteTv).run {
                setClickHandler {
                    EventBus.post(ResourceBossCollectorEvent("zy_skjm_zygdsc_click","zy"))
                    onOperate(2, resourceId,isType3)
                    popWindow.dismiss()
                }
            }
        }
    }

    /**
     * This runs after the field initializers declared above it, so favoriteTv assigned here is not
     * reset to null. Moving this block above those declarations would let the null initializer
     * overwrite it.
     */
    init {
        initPopWindow()
    }

    fun show(view: View, data: String, isFavorite: Boolean,isType3:Boolean) {
        this.resourceId = data
        this.isFavorite = isFavorite
        this.isType3=isType3
        // The label switches between its two texts on every show, because the same view is reused
        // for different items.
        favoriteTv?.run {
            this.text = if (isFavorite) "取消收藏" else "收藏"
            requestLayout()
        }
        // Measuring with UNSPECIFIED gives the content's natural size before the window is shown.
        // Both placement calculations below rely on it.
        popWindow.contentView.run {
            measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        }
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        var yShow: Int
        // Example: screen height 1920, anchor top 1500, anchor height 200, content 300 gives 2000,
        // which fails the test, so the popup goes above at 1500 − 300 + dip(10). When it fits, the
        // offset below is a fixed dip(48), not the anchor's height.
        if (getScreenHeight(context) > location[1] + view.measuredHeight + popWindow.contentView.measuredHeight) {
            popWindow.setIndicatorGravity(0)
            yShow = location[1] + view.context.dip(48)
        } else {
            popWindow.setIndicatorGravity(2)
            yShow = location[1] - popWindow.contentView.measuredHeight + context.dip(10)
        }
       // x puts the popup's right edge dip(20) left of the anchor's right edge. With anchor left
       // 0, width 1080, dip(20)=60 and content width 300, x = 0 + 1020 − 300 = 720.
       popWindow. showAtLocation(view, Gravity.START or Gravity.TOP, location[0]+(view.measuredWidth-context.dip(20)) - popWindow.contentView.measuredWidth,yShow)
    }
}
