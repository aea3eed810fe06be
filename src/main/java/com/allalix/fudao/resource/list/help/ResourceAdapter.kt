/*
 * Binds MyResourceItem rows in a list: the knowledge-point count, type icon, title, formatted
 * creation time, favorite flag and a highlighted background for items on top. A long press opens
 * one shared OperatePop for that item, and its actions are forwarded to the OperateListener. A tap
 * posts a ResourceJumpEvent. hideTop both hides the popup's top option and turns off the top
 * background.
 */
package com.allalix.fudao.resource.list.help

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.fudao.api.ResourceBossCollectorEvent
import com.allalix.fudao.resource2.ResourceColors
import com.allalix.fudao.resource2.ResourceDrawables
import com.allalix.fudao.resource2.ResourceIds
import com.allalix.fudao.resource2.ResourceJumpEvent
import com.allalix.fudao.resource2.ResourceLayouts
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.MyResourceItem
import java.text.SimpleDateFormat

class ResourceAdapter(val context: Context, operateListener: OperateListener, private val hideTop: Boolean = false) :
    BaseQuickAdapter<MyResourceItem, BaseViewHolder>(ResourceLayouts.itemResource) {

    @SuppressLint("SimpleDateFormat")
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("MM-dd HH:mm")

    private val onOperate: (operation: Int, type: Int, id: String) -> Unit = { operation, type, id -> operateListener.onOperate(operation, type, id) }

    /**
     * The popup is built on the first long press and shared by every row. Its top visibility is
     * set only once, at creation.
     */
    private val operatePop: OperatePop by lazy {
        OperatePop(context, onOperate).apply {
            setTopVisible(!hideTop)
        }
    }

    override fun convert(helper: BaseViewHolder, item: MyResourceItem) {
        val knowledgePointCountTv = helper.getView<TextView>(ResourceIds.knowledgePointCountTv)
        // A zero or negative count hides both the count and its separator.
        if (item.knowledgePointCount <= 0) {
            knowledgePointCountTv.visibility = View.GONE
            helper.getView<TextView>(ResourceIds.sperator).visibility = View.GONE
        } else {
            knowledgePointCountTv.visibility = View.VISIBLE
            knowledgePointCountTv.text = "${item.knowledgePointCount}个知识点"
            helper.getView<TextView>(ResourceIds.sperator).visibility = View.VISIBLE
        }
        // Types 3 and 1 have their own icons, and every other type falls back to the default icon.
        val icon = when (item.type) {
            3 -> ResourceDrawables.typeThreeIcon
            1 -> ResourceDrawables.typeOneIcon
            else -> ResourceDrawables.defaultTypeIcon
        }
        helper.getView<ImageView>(ResourceIds.typeIv).run { setImageResource(icon) }
        helper.setText(ResourceIds.titleTv, item.title)
            .setText(ResourceIds.timeTv, dateFormat.format(item.createTime))
            .setVisible(ResourceIds.favoriteFlag, item.isFavorite)
            .setBackgroundRes(ResourceIds.itemLayout, if (item.isTop && !hideTop) ResourceColors.topBackground else ResourceDrawables.itemBackground)

        helper.itemView.run {
            // Listeners are set again on each bind so a recycled view acts on its current item.
            // Returning true consumes the long press, so the tap handler does not also fire.
            this.setOnLongClickListener {
                EventBus.post(ResourceBossCollectorEvent("zy_skjm_gd_click", "zy"))
                // The item view itself is the anchor for the popup's placement.
                operatePop.show(this, item.id, item.type, item.isTop, item.isFavorite)
                true
            }
            // 列表条目点击事件
            onClick {
                EventBus.post(ResourceJumpEvent(item, null))
            }
        }
    }
}
