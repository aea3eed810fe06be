// Accessors of the views of layout fragment_cmbc_goods_payments, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.fragment_cmbc_goods_payments

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.allalix.button.YxButtonD
import com.allalix.fudao.R
import com.allalix.fudao.widget.PaymentChannelView
import com.allalix.yxdnaui.YxTitleBar1a

/**
 * Every getter forces the fragment's view with !! and casts the found view to the declared class,
 * so reads throw when the view is gone or the class differs.
 */
val Fragment.afdTitleBar: YxTitleBar1a
    get() = view!!.findViewById(R.id.afdTitleBar)

val Fragment.goodsTitle: TextView
    get() = view!!.findViewById(R.id.goodsTitle)

/**
 * Lookups are not cached: each read walks the fragment's view tree again, so loops should hold the
 * result in a local.
 */
val Fragment.periodCount: TextView
    get() = view!!.findViewById(R.id.periodCount)

val Fragment.goodsMore: TextView
    get() = view!!.findViewById(R.id.goodsMore)

val Fragment.priceNow: TextView
    get() = view!!.findViewById(R.id.priceNow)

val Fragment.priceBefore: TextView
    get() = view!!.findViewById(R.id.priceBefore)

val Fragment.availableFee: TextView
    get() = view!!.findViewById(R.id.availableFee)

val Fragment.needPay: TextView
    get() = view!!.findViewById(R.id.needPay)

/**
 * The three payment channels are separate ids of one PaymentChannelView class, and each is looked
 * up on its own read.
 */
val Fragment.aliPayChannel: PaymentChannelView
    get() = view!!.findViewById(R.id.aliPayChannel)

val Fragment.weiXinPayChannel: PaymentChannelView
    get() = view!!.findViewById(R.id.weiXinPayChannel)

val Fragment.cmbcPayChannel: PaymentChannelView
    get() = view!!.findViewById(R.id.cmbcPayChannel)

/**
 * cmbcLayout is a LinearLayout, while cmbcSingleView and cmbcMultiView just below are plain View,
 * so calls beyond those of View on them need a cast.
 */
val Fragment.cmbcLayout: LinearLayout
    get() = view!!.findViewById(R.id.cmbcLayout)

val Fragment.cmbcSingleView: View
    get() = view!!.findViewById(R.id.cmbcSingleView)

val Fragment.cmbcMultiView: View
    get() = view!!.findViewById(R.id.cmbcMultiView)

val Fragment.cmbcTermRv: RecyclerView
    get() = view!!.findViewById(R.id.cmbcTermRv)

val Fragment.checkbox: CheckBox
    get() = view!!.findViewById(R.id.checkbox)

val Fragment.chargeProtocol: TextView
    get() = view!!.findViewById(R.id.chargeProtocol)

val Fragment.courseBuyProtocol: TextView
    get() = view!!.findViewById(R.id.courseBuyProtocol)

val Fragment.registrationProtocol: TextView
    get() = view!!.findViewById(R.id.registrationProtocol)

/**
 * pay is cast to YxButtonD at each read.
 */
val Fragment.pay: YxButtonD
    get() = view!!.findViewById(R.id.pay)
