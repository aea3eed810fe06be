/*
 * Renders a list of installment-term options for confirming a payment, one row per
 * PayFragmentData. Each row gets a check icon when its payTerm matches the adapter's single
 * selected term. The row label depends on the constructor's type, which adds a suffix, and on
 * payType, which chooses between a discount amount and bonus class hours. Tapping a row or calling
 * setSelectedPayTerm changes that shared term and redraws every row, so only the matching rows
 * show as checked.
 */
package com.allalix.fudao.bussiness.account.cmbcpayment

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.fudao.res.ChannelIconIds
import com.allalix.fudao.res.LayoutIds
import com.allalix.fudao.res.ViewIds
import com.allalix.fudaoutil.extensions.format.formatLongCentsTwoDecimals
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.fudaoutil.extensions.view2.drawableRes
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ClassPackageLevel
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PayFragmentData

/**
 * 确认支付适配器
 */
@SuppressLint("SetTextI18n")
class CMBCAdapter(private val type: String, private val payType: Int, private val onItemCheck: (data: PayFragmentData) -> Unit) : BaseQuickAdapter<PayFragmentData, BaseViewHolder>(LayoutIds.itemCmbcPayTerm) {
    /**
     * Starts at 0, so no row is checked until a term is chosen, unless some item has payTerm 0.
     * Matching is by value, so two items with the same payTerm are checked together.
     */
    private var selectedPayTerm = 0
    override fun convert(helper: BaseViewHolder, item: PayFragmentData) {
        // Only "huabei" adds a suffix; "cmbc" and any other type add nothing.
        val targeString = when (type) {
            "huabei" -> "(限时免息)"
            "cmbc" -> ""
            else -> ""
        }
        // 支付方式 1 和 3 展示优惠金额，其余展示赠送课时
        when (payType) {
            1, 3 -> {
                // A zero discount drops the discount part, so payTerm 12 with type "huabei" gives
                // "12期(限时免息)".
                if (item.payPrice == 0L) {
                    helper.getView<TextView>(ViewIds.payGivingCountTv).text = item.payTerm.toString() + "期" + targeString
                } else {
                    helper.getView<TextView>(ViewIds.payGivingCountTv).text = item.payTerm.toString() + "期 —— 优惠" + item.payPrice.formatLongCentsTwoDecimals() + targeString
                }
            }
            else -> {
                if (item.payPeriod == 0) {
                    helper.getView<TextView>(ViewIds.payGivingCountTv).text = item.payTerm.toString() + "期" + targeString
                } else {
                    // payPeriodLevel is matched against the ClassPackageLevel values and falls
                    // back to BASIC when none matches. For example, payTerm 6 with payPeriod 4
                    // gives "6期 —— 赠送4", then the level text, then "课时".
                    helper.getView<TextView>(ViewIds.payGivingCountTv).text = item.payTerm.toString() + "期" + " —— " + "赠送" + item.payPeriod + (ClassPackageLevel.values().firstOrNull { it.value == item.payPeriodLevel } ?: ClassPackageLevel.BASIC).levelText() + "课时" + targeString
                }
            }
        }
        if (selectedPayTerm == item.payTerm) {
            helper.getView<ImageView>(ViewIds.payCheckIv).setImageDrawable(mContext.drawableRes(ChannelIconIds.iconChecked))
        } else {
            helper.getView<ImageView>(ViewIds.payCheckIv).setImageDrawable(mContext.drawableRes(ChannelIconIds.iconUnchecked))
        }
        // The listener is set again on each bind, so it always captures the item currently bound
        // to this recycled row.
        helper.itemView.onClick {
            selectedPayTerm = item.payTerm
            onItemCheck(item)
            // A full refresh is needed because the previously checked row must be redrawn with the
            // unchecked icon.
            notifyDataSetChanged()
        }
    }

    /**
     * Lets the host preselect a term from outside; unlike a tap, it does not invoke onItemCheck.
     */
    fun setSelectedPayTerm(payTerm: Int) {
        selectedPayTerm = payTerm
        notifyDataSetChanged()
    }
}
