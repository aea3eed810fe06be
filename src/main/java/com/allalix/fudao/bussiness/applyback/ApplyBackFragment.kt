/*
 * Lets the user pick one or more reasons from a two-column grid and type a description, then
 * submits them as a refund request. The OK button is enabled only while both the text and the
 * selection are non-empty. On click, an ApplyRefund is built from the adapter's selected list and
 * the text, and passed to the presenter with the order id from the arguments. The presenter calls
 * back showResultDialog, and that dialog's button posts RefundAppliedEvent and closes the
 * activity.
 */
package com.allalix.fudao.bussiness.applyback

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.fudao.R
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaoutil.extensions.view2.dp
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.extensions.view.txtChanged
import com.allalix.fudaoview.weight.GridSpacingItemDecoration
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.ApplyRefund
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.event.RefundAppliedEvent
import com.allalix.hfs.fudao.datasource.repositories.OrderDataSource
import com.allalix.yxdnaui.afdDialog
import kotlinx.android.synthetic.main.fragment_apply_back.*
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * 申请退款界面
 */
class ApplyBackFragment : BaseFragment(), ApplyBackContract.View {

    /**
     * Assigned in onViewCreated before initView sets up the OK click, so it is ready before any
     * submit.
     */
    override lateinit var presenter: ApplyBackContract.Presenter
    /**
     * Each label becomes one grid cell, and the same strings are what get selected and sent.
     */
    private var reasonOptions = listOf(
            "升年级毕业", "上课不稳定", "学习无效果", "服务不满意", "学费太贵",
            "线下报班", "学生没时间", "老师离职")

    private var reasonAdapter: ReasonAdapter? = null

    /**
     * Called on every text change and every reason tap. For example, text "late" with no reason
     * selected keeps the button disabled.
     */
    private fun updateOkButton() {
        okBtn.isEnabled = reasonEt.text.toString().isEmpty().not()
                && reasonAdapter?.selectedReasons!!
                .isNotEmpty()
    }

    private fun initView() {
        // Hides the title bar's bottom view, and the right icon closes the whole activity.
        titleTv.let {
            it.bottomView.visibility = View.GONE
            it.rightIconView.onClick { requireActivity().finish() }
        }
        reasonRv.let {
            reasonAdapter = ReasonAdapter { updateOkButton() }
            reasonAdapter?.setNewData(reasonOptions)
            it.adapter = reasonAdapter
            it.layoutManager = GridLayoutManager(requireContext(), 2)
            // The column count of 2 matches the GridLayoutManager span. The 20dp and 15dp gaps are
            // converted to pixels.
            it.addItemDecoration(GridSpacingItemDecoration(2, it.dp(20).toInt(), it.dp(15).toInt(), false))
        }
        reasonEt.txtChanged {
            updateOkButton()
        }
        okBtn.onClick {
            // Reasons keep the order in which they were tapped.
            val applyRefund = ApplyRefund(reasonAdapter?.selectedReasons as List<String>, reasonEt.text.toString())
            // Requires the order id in the arguments under APPLY_ORDER_ID.
            presenter.submitRefund(arguments?.getString(APPLY_ORDER_ID)!!, applyRefund)
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_apply_back, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val di = DataSourceKodeinHolder.module
        val orderDataSource = di.direct.instance<OrderDataSource>()
        presenter = ApplyBackPresenter(orderDataSource, this)
        initView()
    }

    override fun showResultDialog() {
        afdDialog(this) {
            dialogTitle = "提示"
            content = resources.getString(R.string.apply_back_success)
            positiveButton("我知道了") {
                // Posted before finishing so that listeners learn the refund was applied.
                EventBus.post(RefundAppliedEvent())
                requireActivity().finish()
            }
        }.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class ReasonAdapter(private val selectedListener: () -> Unit = {}) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_reason) {

        // Toggling removes a label that is already present, so no label appears twice.
        val selectedReasons = ArrayList<String>()
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.getView<TextView>(R.id.reasonTv).text = item
            // Recomputed on each bind, so the highlight follows membership in selectedReasons.
            helper.getView<TextView>(R.id.reasonTv).isSelected = selectedReasons.contains(item)
            helper.itemView.onClick {
                if (selectedReasons.contains(item))
                    selectedReasons.remove(item)
                else
                    selectedReasons.add(item)
                selectedListener()
                // Rebinds every row so each cell's selected state matches the list.
                notifyDataSetChanged()
            }
        }
    }

    companion object {
        const val APPLY_ORDER_ID = "apply_order_id"
    }
}
