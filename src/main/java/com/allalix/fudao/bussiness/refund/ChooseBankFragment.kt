/*
 * Lists a fixed set of bank names in a RecyclerView through BaseQuickAdapter. Tapping a row sets
 * the host activity's result to RESULT_OK with the name under "bankName" and finishes that
 * activity. The fragment therefore works only in an activity started for a result, and it keeps no
 * state beyond the list. Leaving with back sets no result here, so the caller receives
 * RESULT_CANCELED.
 */
package com.allalix.fudao.bussiness.refund

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 选择银行: the banks a refund can go to; the one tapped goes back to the refund page as "bankName".
 */
class ChooseBankFragment : BaseFragment() {

    /**
     * Shown in this order; the tapped string is returned exactly as written here.
     */
    private val banks = listOf("中国工商银行", "中国农业银行", "中国银行", "中国建设银行", "交通银行", "招商银行",
            "中国邮政储蓄银行", "中信银行", "中国光大银行", "中国民生银行", "兴业银行", "浦发银行", "平安银行", "华夏银行", "广发银行")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_choose_bank, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Reuses the item_refund_reason row layout; its reasonTv shows the bank name.
        recyclerView.adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_refund_reason, banks) {
            override fun convert(helper: BaseViewHolder, item: String) {
                helper.getView<TextView>(R.id.reasonTv).text = item
                // The listener is set again on every bind, so a recycled row always returns its
                // current item.
                helper.itemView.onClick {
                    // Finishing closes the whole host activity, not just this fragment.
                    requireActivity().setResult(Activity.RESULT_OK, Intent().putExtra("bankName", item))
                    requireActivity().finish()
                }
            }
        }
    }
}
