// Accessors of the views of layout fragment_payment, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.fragment_payment

import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.view.View
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.fudao.widget.MoneyEditView
import com.allalix.fudao.widget.PaymentChannelView
import com.allalix.yxdnaui.YxTitleBar1a

/**
 * Every accessor in this file reads view with !!, so it throws before the fragment's view exists
 * or after it is destroyed. Each read repeats the findViewById search.
 */
val Fragment.constraintLayout: ConstraintLayout
    get() = view!!.findViewById(R.id.constraintLayout)

val Fragment.afdTitleBar: YxTitleBar1a
    get() = view!!.findViewById(R.id.afdTitleBar)

val Fragment.moneyEditView: MoneyEditView
    get() = view!!.findViewById(R.id.moneyEditView)

val Fragment.fixedMoneyTv: TextView
    get() = view!!.findViewById(R.id.fixedMoneyTv)

val Fragment.fixedMoneyInfoTv: TextView
    get() = view!!.findViewById(R.id.fixedMoneyInfoTv)

/**
 * weiXinPayChannel and aliPayChannel are two separate PaymentChannelView lookups with their own
 * ids. Nothing here links them, so any choice between the two has to be tracked by the caller.
 */
val Fragment.weiXinPayChannel: PaymentChannelView
    get() = view!!.findViewById(R.id.weiXinPayChannel)

val Fragment.aliPayChannel: PaymentChannelView
    get() = view!!.findViewById(R.id.aliPayChannel)

val Fragment.confirmPayBtn: View
    get() = view!!.findViewById(R.id.confirmPayBtn)
