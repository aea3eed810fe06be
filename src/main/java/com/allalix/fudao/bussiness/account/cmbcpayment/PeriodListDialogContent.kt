/*
 * Fills a BottomDialog's content view with a list of period packages. It sets a title, caps the
 * list's height and adds a divider. Each row shows the package's name, its price formatted by
 * formatYuanFromLongCents and its period count. The close icon dismisses the dialog that is passed
 * in together with the view.
 */
package com.allalix.fudao.bussiness.account.cmbcpayment

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.fudao.res.ChannelIconIds
import com.allalix.fudao.res.LayoutIds
import com.allalix.fudao.res.ViewIds
import com.allalix.fudaoutil.extensions.format.formatYuanFromLongCents
import com.allalix.fudaoutil.extensions.getScreenHeight
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.fudaoview.weight.BottomDialog
import com.allalix.fudaoview.weight.MaxHeightRecyclerView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeriodPackageInfo
import org.jetbrains.anko.g

internal class PeriodListDialogContent(private val context: Context,
                                       private val periodGroup: List<PeriodPackageInfo>) : Function2<View, BottomDialog, Unit> {
  override fun invoke(p1: View, p2: BottomDialog) {
    val tipsText = p1.findViewById<TextView>(ViewIds.title)
    tipsText.text = "商品清单"
    val periodList = p1.findViewById<MaxHeightRecyclerView>(ViewIds.recyclerView)
    // Caps the list height at half the screen height minus the g.b result for 50.
    periodList.maxHeight = context.getScreenHeight() / 2 - g.b(periodList.context, 50)
    periodList.layoutManager = LinearLayoutManager(context)
    val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
    val drawable = ContextCompat.getDrawable(context, ChannelIconIds.divider)
    // If the divider drawable is missing, the decoration keeps its default divider.
    if (drawable != null) {
      divider.setDrawable(drawable)
    }
    periodList.addItemDecoration(divider)
    periodList.adapter = object : BaseQuickAdapter<PeriodPackageInfo, BaseViewHolder>(
            LayoutIds.periodItem, periodGroup) {
      override fun convert(helper: BaseViewHolder, item: PeriodPackageInfo) {
        helper.setText(ViewIds.name, item.name)
        helper.setText(ViewIds.price, item.price.formatYuanFromLongCents())
        // Shows the period count with a fixed unit suffix appended.
        helper.setText(ViewIds.period, "${item.period}课时")
      }
    }
    // Sets horizontal padding to g.b of 14 on both sides and vertical padding to zero.
    periodList.setPadding(g.b(periodList.context, 14), 0, g.b(periodList.context, 14), 0)

    val close = p1.findViewById<ImageView>(ViewIds.close)
    // Dismisses p2, the dialog that hosts this view.
    close.onClick {
      p2.dismiss()
    }
  }
}
