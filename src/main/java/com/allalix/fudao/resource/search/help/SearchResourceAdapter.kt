/*
 * A list adapter that binds MyResourceItem rows with an icon chosen by type, title, formatted
 * creation time, favorite marker and an optional knowledge-point count. A tap posts a
 * ResourceJumpEvent for the row's item. A long press posts a collector event and opens one shared
 * SearchOperatePop anchored to the row. The popup's operation code, resource id and type-3 flag
 * reach the constructor's operateListener unchanged.
 */
package com.allalix.fudao.resource.search.help

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.fudao.api.ResourceBossCollectorEvent
import com.allalix.fudao.resource2.ResourceDrawables
import com.allalix.fudao.resource2.ResourceIds
import com.allalix.fudao.resource2.ResourceJumpEvent
import com.allalix.fudao.resource2.ResourceLayouts
import com.allalix.fudaoutil.extensions.view.setClickHandler
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.MyResourceItem
import java.text.SimpleDateFormat

class SearchResourceAdapter(val context: Context,operateListener: (Int, String,Boolean) -> Unit) : BaseQuickAdapter<MyResourceItem, BaseViewHolder>(
        ResourceLayouts.itemSearchResource) {

    /**
     * Formats the creation time as month-day hour:minute in the default time zone. It carries no
     * year.
     */
    @SuppressLint("SimpleDateFormat")
    private val dateFormat = SimpleDateFormat("MM-dd HH:mm")
    private val onOperate: (Int, String, Boolean) -> Unit = { operate, resourceId,isType3 ->
        operateListener.invoke(operate, resourceId,isType3)
    }
    /**
     * Created on the first long press. One instance serves every row, and each show overwrites the
     * state left by the previous row.
     */
    private val operatePop: SearchOperatePop by lazy {
        SearchOperatePop(context, onOperate)
    }

    override fun convert(helper: BaseViewHolder, item: MyResourceItem) {
        val textView = helper.getView<TextView>(ResourceIds.knowledgePointCountTv)
        // Rows are recycled, so both branches set the visibility of the label and the separator
        // explicitly. A count of 0 or below hides both.
        if (item.knowledgePointCount<= 0) {
            textView.visibility = View.GONE
            helper.getView<TextView>(ResourceIds.sperator).visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
            textView.text = "${item.knowledgePointCount}个知识点"
            helper.getView<TextView>(ResourceIds.sperator).visibility = View.VISIBLE
        }
        // Types 1 and 3 get their own icons, and every other type falls back to the default icon.
        val icon = when (item.type) {
            1 -> ResourceDrawables.resourceIconType1
            3 -> ResourceDrawables.resourceIconType3
            else -> ResourceDrawables.resourceIconDefault
        }
        helper.getView<ImageView>(ResourceIds.iconIv).setImageResource(icon)
        helper.setText(ResourceIds.titleTv, item.title)
                .setText(ResourceIds.createTimeTv, dateFormat.format(item.createTime))
                .setVisible(ResourceIds.favoriteIv, item.isFavorite)
        // Listeners are reassigned on each bind so the captured item matches the row currently
        // shown. Returning true consumes the long press.
        helper.itemView.setOnLongClickListener {
            EventBus.post(ResourceBossCollectorEvent("zy_skjm_gd_click","zy"))
            // isType3 is derived here from item.type == 3.
            operatePop.show(it, item.id, item.isFavorite,item.type==3)
            return@setOnLongClickListener true
        }
        helper.itemView.setClickHandler {
            EventBus.post(ResourceJumpEvent(item, null))
        }
    }
}
