/*
 * Fills a bottom dialog's view with a titled, scrollable list of period packages. The list height
 * is capped at half the screen height minus 50dp, and the list gets 14dp side padding. The divider
 * uses the recyclerview_divider_half drawable when it resolves, and otherwise keeps
 * DividerItemDecoration's default. The close icon dismisses the dialog, and as a function object
 * the class can be passed wherever a (View, BottomDialog) -> Unit is expected.
 */
package com.allalix.fudao.bussiness.account.cmbcpayment

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeriodPackageInfo
import com.allalix.fudaoutil.extensions.screenHeight
import com.allalix.hfs.fudao.extensions.view.clicks
import com.allalix.hfs.fudao.widget.BottomDialog
import com.allalix.fudaoview.weight.MaxHeightRecyclerView
import org.jetbrains.anko.dip

class PeriodListDialogInit(private val context: Context,
                           private val periodGroup: List<PeriodPackageInfo>) : (View, BottomDialog) -> Unit {


    override operator fun invoke(view: View, dialog: BottomDialog) {
        val title = view.findViewById<TextView>(R.id.title)
        title.text = "商品清单"
        val recyclerView = view.findViewById<MaxHeightRecyclerView>(R.id.recyclerView)
        val maxHeight = context.screenHeight() / 2
        // Example: a 1920px screen height gives a 960px cap, minus 50dp converted to pixels.
        recyclerView.setMaxHeight(maxHeight - recyclerView.dip(50))
        recyclerView.layoutManager = LinearLayoutManager(context)
        val itemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(context, R.drawable.recyclerview_divider_half)?.let {
            itemDecoration.setDrawable(it)
        }
        recyclerView.addItemDecoration(itemDecoration)
        // The adapter also receives this initializer as its third argument.
        recyclerView.adapter = PeriodPackageAdapter(
                R.layout.item_period_group, periodGroup, this)
        recyclerView.setPadding(recyclerView.dip(14), 0, recyclerView.dip(14), 0)


        view.findViewById<ImageView>(R.id.close).clicks {
            dialog.dismiss()
        }
    }
}
