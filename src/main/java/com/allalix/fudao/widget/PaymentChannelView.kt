/*
 * A selectable row for one payment channel. Styled attributes pick the channel, the selected-state
 * icon and whether the full form is used. That choice sets the inflated layout, the minimum
 * height, the background and the label wording. A click toggles the select icon, copies the state
 * onto the view itself and reports view, channel and new state to onPaymentSelectListener.
 * showGivingCount shows or hides an extra count label.
 */
package com.allalix.fudao.widget

import android.content.Context
import android.util.AttributeSet
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.allalix.fudao.bussiness.account.payment.PaymentChannel
import com.allalix.fudao.res.AttrIds
import com.allalix.fudao.res.ChannelIconIds
import com.allalix.fudao.res.ColorIds
import com.allalix.fudao.res.LayoutIds
import com.allalix.fudao.res.ViewIds
import com.allalix.fudaoutil.extensions.resource.drawable.addStateItem
import com.allalix.fudaoutil.extensions.resource.drawable.buildStateListDrawable
import com.allalix.fudaoutil.extensions.view.inflate
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.fudaoutil.extensions.view2.colorRes
import com.allalix.fudaoutil.extensions.view2.drawableRes
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.di.dataSourceKodein
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.jetbrains.anko.dip

class PaymentChannelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                   defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

  /**
   * Defaults to a no-op, so a click before a listener is assigned only toggles the state.
   */
  var onPaymentSelectListener: (PaymentChannelView, PaymentChannel, Boolean) -> Unit = { _, _, _ -> }
  /**
   * Overwritten from the attributes in init; WEI_XIN_PAY holds only until that read.
   */
  private var channel: PaymentChannel = PaymentChannel.WEI_XIN_PAY
  private var labelRes = 0
  private var fullLabel = false

  init {
    // Attributes are read before inflating because fullLabel picks the layout; recycle in finally
    // releases the TypedArray even if channelFromValue throws.
    context.theme.obtainStyledAttributes(attrs, AttrIds.attrs, defStyleAttr, 0).apply {
      try {
        // An absent attribute gives -1, which throws in channelFromValue unless some channel has
        // that value.
        channel = getInt(AttrIds.indexFirst, -1).channelFromValue()
        labelRes = getResourceId(AttrIds.indexSecond, ChannelIconIds.selectedIcon)
        // For example, 1 forces the full form, while 0 or any value other than -1 and 1 forces the
        // simple form.
        fullLabel = getInt(AttrIds.indexThird, -1).let { type ->
          when (type) {
            // -1: follow the data source setting
            -1 -> dataSourceKodein().direct.instance<DataSource>().isPad()
            1 -> true
            else -> false
          }
        }


      } finally {
        recycle()
      }
    }
    inflate(if (fullLabel) LayoutIds.paymentChannelFull else LayoutIds.paymentChannelSimple, true)
    minHeight = if (fullLabel) {
      context.dip(75)
    } else {
      context.dip(50)
    }
    // initView must follow inflate because it looks up child views from that layout.
    initView()
  }

  /**
   * Scans every PaymentChannel in order and returns the first whose value equals the receiver; no
   * match throws IllegalArgumentException, which aborts construction of the view.
   */
  private fun Int.channelFromValue(): PaymentChannel {
    PaymentChannel.values().forEach { channel ->
      if (channel.value == this) {
        return channel
      }
    }
    throw IllegalArgumentException("支付类型只能为 0， 1， 2，3， 当前值是$this")
  }

  private fun initView() {
    if (fullLabel) setBackgroundColor(colorRes(ColorIds.fullChannelBackground))
    else background = drawableRes(ChannelIconIds.channelBackground)
    // Selection state lives on the selectIv image and is copied to the row, so both match; the
    // listener receives the state after the flip.
    onClick {
      findViewById<ImageView>(ViewIds.selectIv).apply {
        isSelected = !isSelected
        this@PaymentChannelView.isSelected = isSelected
        onPaymentSelectListener(this@PaymentChannelView, channel, isSelected)
      }
    }
    with(findViewById<ImageView>(ViewIds.selectIv)) {
      // The selected state shows labelRes, taken from the attribute or the default selected icon,
      // and all other states fall through to the unselected icon; the selected entry comes first
      // because a state list uses the first match.
      setImageDrawable(buildStateListDrawable {
        addStateItem(selected = true) { drawableRes(labelRes) }
        addStateItem { drawableRes(ChannelIconIds.unselectedIcon) }
      })
    }

    // HUABEI_PAY and DXM_PAY get the same text in both forms; any other channel keeps whatever
    // icon and text the layout defines.
    when (channel) {
      PaymentChannel.WEI_XIN_PAY -> {
        findViewById<ImageView>(ViewIds.channelIv).setImageDrawable(drawableRes(ChannelIconIds.weixin))
        findViewById<TextView>(ViewIds.channelTv).text = if (fullLabel) "微信支付" else "微信"
      }
      PaymentChannel.ALI_PAY -> {
        findViewById<ImageView>(ViewIds.channelIv).setImageDrawable(drawableRes(ChannelIconIds.alipay))
        findViewById<TextView>(ViewIds.channelTv).text = if (fullLabel) "支付宝支付" else "支付宝"
      }
      PaymentChannel.CMBC_PAY -> {
        findViewById<ImageView>(ViewIds.channelIv).setImageDrawable(drawableRes(ChannelIconIds.cmbc))
        findViewById<TextView>(ViewIds.channelTv).text = if (fullLabel) "民生银行信用卡支付" else "民生银行信用卡"
      }
      PaymentChannel.HUABEI_PAY -> {
        findViewById<ImageView>(ViewIds.channelIv).setImageDrawable(drawableRes(ChannelIconIds.huabei))
        findViewById<TextView>(ViewIds.channelTv).text = "花呗分期支付"
      }
      PaymentChannel.DXM_PAY -> {
        findViewById<ImageView>(ViewIds.channelIv).setImageDrawable(drawableRes(ChannelIconIds.dxm))
        findViewById<TextView>(ViewIds.channelTv).text = "度小满金融-教育分期"
      }
      else->{}
    }
  }

  fun showGivingCount(giving: String?) {
    // Null or empty input hides the label, and only non-empty text makes it visible; the return
    // skips the hide at the end.
    giving?.let { given ->

      if (given.isNotEmpty()) {
        findViewById<TextView>(ViewIds.givingCountTv).apply {
          visibility = View.VISIBLE
          text = giving
        }
        return
      }
    }
    findViewById<TextView>(ViewIds.givingCountTv).visibility = View.GONE
  }

}
