/*
 * Collects a refund application for one order. It reads the order id and a serialized refund
 * period from the fragment arguments, then shows the refundable amount and a breakdown by channel.
 * It asks for reasons and, for bank-card refunds, bank details. Every input change goes through
 * updateOkButton, which enables the OK button only when the required inputs are complete. The bank
 * location comes back from ChooseBankActivity through onActivityResult, and confirmRefundResult
 * closes the host activity and opens a success screen.
 */
package com.allalix.fudao.bussiness.refund

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.fudao.R
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaoutil.extensions.format.formatYuanFromCents
import com.allalix.fudaoutil.extensions.view.afterTextChanged
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.fudaoutil.extensions.view2.dp
import com.allalix.fudaoview.weight.GridSpacingItemDecoration
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.RefundInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.RefundPeriod
import kotlinx.android.synthetic.main.fragment_apply_refund.*

class ApplyRefundFragment : BaseFragment(), ApplyRefundContract.View {


    // Fixed reason labels; initView shuffles them and then appends "其他", so the free-text option
    // comes after the shuffled ones.
    private val reasons = mutableListOf(
        "学生毕业",
        "转线下辅导班",
        "学生无时间",
        "学生无兴趣",
        "上课软件问题",
        "误充值",
        "经济问题",
        "调排课不合适",
        "学生无跟进人",
        "学习无效果",
        "更换老师不满意",
        "上课时长不满意",
        "授课老师问题",
        "跟进老师问题"
    )

    // Falls back to an empty string when the argument is missing.
    private var refundOrderId = ""

    private lateinit var reasonAdapter: ReasonAdapter
    // Null when the arguments carry no RefundPeriod; initView then returns before building any
    // views.
    private var refundPeriodData: RefundPeriod? = null

    // Attaches a CardIdWatcher bound to this field as a text change listener.
    private fun EditText.watchCardId() {
        val watcher = CardIdWatcher(this)
        addTextChangedListener(watcher)
    }

    // Each field must be non-blank after trimming, so whitespace alone counts as empty.
    private fun isBankInfoFilled(): Boolean {
        return locationTv.text.trim().isNotEmpty() && cardIdEt.text.trim().isNotEmpty() &&
                nameEt.text.trim().isNotEmpty() && bankNameEt.text.trim().isNotEmpty()
    }

    // Bank-card periods need all four bank fields plus a valid reason. Otherwise, including when
    // no period was loaded, only the reason is checked.
    private fun updateOkButton() {
        val period = refundPeriodData
        if (period != null && period.isBankCard) {
            okBtn.isEnabled = isBankInfoFilled() && isReasonValid()
        } else okBtn.isEnabled = isReasonValid()
    }

    // For example, selecting only "其他" with an empty reasonEt returns false, and typing one
    // character makes it true.
    private fun isReasonValid(): Boolean {
        if (reasonAdapter.selectedReasons.isEmpty()) return false
        // "Other" needs a written reason
        if (reasonAdapter.selectedReasons.contains("其他")) {
            return reasonEt.text.toString().isNotEmpty()
        }
        return true
    }

    // The name accepts only Chinese characters within a length limit, the bank name only Chinese
    // characters, and the card number is watched by CardIdWatcher.
    private fun setInputFilters() {
        nameEt.filters = arrayOf(ChineseOnlyFilter, NameLengthFilter)
        bankNameEt.filters = arrayOf(ChineseOnlyFilter)
        cardIdEt.watchCardId()
    }

    // Inflates a title/value row without attaching it, so the caller adds it to wayLayout.
    private fun createInfoRow(title: String, value: String): View {
        val view = layoutInflater.inflate(R.layout.item_refund_way, wayLayout, false)
        view.findViewById<TextView>(R.id.leftTitleTv).text = title
        view.findViewById<TextView>(R.id.rightNameTv).text = value
        return view
    }


    private fun initView() {
        val period = refundPeriodData
        period ?: return
        // Amounts are in cents. For example, payMoney 10000 minus consumer 2000, service 500, term
        // 0 and tax 100 leaves 7400 cents, which is formatted as yuan.
        refundAmountTv.text = formatYuanFromCents(
            period.payMoney - period.consumerCost - period.serviceCost - period.termCost - period.taxCost
        )
        refundChannelTv.text = period.refunds.joinThroughNames()
        // bank card refunds are listed last
        val refundsList = arrayListOf<RefundInfo>()
        refundsList.addAll(period.refunds.filter { it.through != "银行储蓄卡" })
        refundsList.addAll(period.refunds.filter { it.through == "银行储蓄卡" })
        // A lone bank card channel needs no breakdown, so the list is hidden. Otherwise one row
        // per channel is added with its amount.
        if (refundsList.size == 1 && refundsList[0].through == "银行储蓄卡") {
            wayLayout.visibility = View.GONE
        } else {
            wayLayout.visibility = View.VISIBLE
            refundsList.forEach { wayLayout.addView(createInfoRow(it.through, formatYuanFromCents(it.amount))) }
        }

        // Change listeners and input filters on the bank fields are only installed for bank-card
        // refunds, which is when updateOkButton checks them.
        if (period.isBankCard) {
            bankLayout.visibility = View.VISIBLE
            locationTv afterTextChanged {
                updateOkButton()
            }
            cardIdEt afterTextChanged {
                updateOkButton()
            }
            nameEt afterTextChanged {
                updateOkButton()
            }
            bankNameEt afterTextChanged {
                updateOkButton()
            }
            // Request code 100 must match the check in onActivityResult.
            locationTv onClick {
                startActivityForResult(
                    Intent(
                        requireActivity(),
                        ChooseBankActivity::class.java
                    ), 100
                )
            }
            setInputFilters()
        } else bankLayout.visibility = View.GONE

        // Every selection toggle re-evaluates the OK button.
        reasonAdapter = ReasonAdapter { updateOkButton() }
        reasons.shuffle()
        reasons.add("其他")
        reasonAdapter.setNewData(reasons)

        reasonRv.adapter = reasonAdapter
        reasonRv.layoutManager = GridLayoutManager(requireContext(), 2)
        reasonRv.addItemDecoration(
            GridSpacingItemDecoration(
                2,
                reasonRv.dp(20).toInt(),
                reasonRv.dp(15).toInt(), false
            )
        )
        reasonEt afterTextChanged {
            updateOkButton()
        }

        okBtn onClick OkButtonClickListener(this)

    }

    // Joins the through names with "+": ["A","B","C"] gives "A+B+C", a single entry gives "A", and
    // an empty list gives "".
    private fun List<RefundInfo>.joinThroughNames(): String {
        var names = ""
        indices.forEach {
            names = "$names${if (it < this.size - 1) "${this[it].through}+" else "${this[it].through}"}"
        }
        return names
    }

    // The activity is finished before the success screen starts. The order name extra is null when
    // no period was loaded.
    override fun confirmRefundResult() {
        toast("申请退费成功")
        requireActivity().finish()
        val i = Intent(requireContext(), RefundSuccessActivity::class.java)
        i.putExtra("key_order_name", refundPeriodData?.orderName)
        startActivity(i)
    }

    // Keeps selected reasons by their text, so toggling an item adds or removes that string and
    // rebinds all rows.
    inner class ReasonAdapter(private val selectedListener: () -> Unit = {}) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_refund_reason) {
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.getView<TextView>(R.id.reasonTv).text = item
            // The selected state is recomputed from selectedReasons on each bind, which keeps
            // recycled rows correct after notifyDataSetChanged.
            helper.getView<TextView>(R.id.reasonTv).isSelected = selectedReasons.contains(item)
            helper.itemView onClick {
                if (selectedReasons.contains(item))
                    selectedReasons.remove(item)
                else selectedReasons.add(item)
                // The listener runs after the list changes, so updateOkButton sees the new
                // selection.
                selectedListener.invoke()
                notifyDataSetChanged()
            }
        }

        val selectedReasons = arrayListOf<String>()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Arguments are read before initView, which depends on refundPeriodData.
        refundOrderId = arguments?.getString(REFUNDS_ORDER_ID) ?: ""
        refundPeriodData = arguments?.getSerializable(REFUNDS_DATA) as? RefundPeriod
        // The presenter is set before initView registers the OK button listener with this
        // fragment.
        presenter = ApplyRefundPresenter(this)
        initView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result from the bank picker fills locationTv, taken from the
        // "bankName" extra.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            locationTv.text = data?.getStringExtra("bankName")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_apply_refund, container, false)

    override lateinit var presenter: ApplyRefundContract.Presenter

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val REFUNDS_ORDER_ID = "refunds_order_id"
        const val REFUNDS_DATA = "refunds_data"
    }
}
