/*
 * The OK button's click handler as a function object. It reads ApplyRefundFragment's arguments and
 * its views through Kotlin synthetic accessors, builds a ConfirmRefund, and passes it to the
 * fragment's presenter. The card fields are filled only when the stored period is a bank-card
 * refund; otherwise they go out as empty strings.
 */
package com.allalix.fudao.bussiness.refund

import android.view.View
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ConfirmRefund
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.RefundPeriod
import kotlinx.android.synthetic.main.fragment_apply_refund.*

/**
 * The refund page's OK button: confirms the refund with the chosen reasons and, for a bank card
 * refund, the card's details (the number without its spaces).
 */
class OkButtonClickListener(private val fragment: ApplyRefundFragment) : (View) -> Unit {

    override fun invoke(view: View) {
        val arguments = fragment.arguments
        // The safe cast gives null when the argument is missing or of another type, which makes
        // bankCard false.
        val period = arguments?.getSerializable(ApplyRefundFragment.REFUNDS_DATA) as? RefundPeriod
        // Requires reasonRv's adapter to be a ReasonAdapter; any other adapter throws
        // ClassCastException.
        val reasons = (fragment.reasonRv.adapter as ApplyRefundFragment.ReasonAdapter).selectedReasons
        val bankCard = period?.isBankCard == true
        // refundId is "" when the argument is missing. The card number "6222 0212 345" goes out as
        // "62220212345", name and bank name are trimmed, and the location is sent as shown.
        fragment.presenter.confirmRefund(ConfirmRefund(
                refundId = arguments?.getString(ApplyRefundFragment.REFUNDS_ORDER_ID) ?: "",
                tagReasons = reasons.toList(),
                reason = fragment.reasonEt.text.toString(),
                location = if (bankCard) fragment.locationTv.text.toString() else "",
                cardId = if (bankCard) fragment.cardIdEt.text.toString().replace(" ", "") else "",
                name = if (bankCard) fragment.nameEt.text.toString().trim() else "",
                bankName = if (bankCard) fragment.bankNameEt.text.toString().trim() else ""
        ))
    }
}
