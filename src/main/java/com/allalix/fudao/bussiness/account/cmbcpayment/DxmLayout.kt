/*
 * Inflates a payment-channel row plus an optional two-option panel into this LinearLayout and
 * keeps references to the child views. The left and right option boxes act as a toggle pair: at
 * most one is selected, and each state change recolors their texts and fires stateRefreshBack.
 * bindInfoList fills the boxes from DxmInfoEntity data, and getSelectResult reads back the count
 * of the chosen box. Once setMutiLayoutVisible has enabled multi mode, the multi panel's
 * visibility follows the channel's selected state.
 */
package com.allalix.fudao.bussiness.account.cmbcpayment

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.allalix.fudao.bussiness.account.payment.PaymentChannel
import com.allalix.fudao.res.ColorIds
import com.allalix.fudao.res.LayoutIds
import com.allalix.fudao.res.ViewIds
import com.allalix.fudao.widget.PaymentChannelView

class DxmLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Called after every single box state change, so one click that selects a box and deselects
     * the other calls it twice.
     */
    var stateRefreshBack: () -> Unit = {}
    /**
     * Assigning a value forwards it to dxmPayChannel, but the default value is never forwarded. A
     * listener must therefore be assigned after construction to reach the channel view.
     */
    var onPaymentSelectListener: (PaymentChannelView, PaymentChannel, Boolean) -> Unit = { _: PaymentChannelView, _: PaymentChannel, _: Boolean -> }
        set(value) {
            field = value
            dxmPayChannel?.setOnPaymentSelectListener(value)
        }
    var duXiaoManView: ConstraintLayout? = null
        set(value) {
            field = value
        }
    var dxmPayChannel: PaymentChannelView? = null
        set(value) {
            field = value
        }
    var dxmLayoutMuti: LinearLayout? = null
        set(value) {
            field = value
        }
    var selectViewLeft: LinearLayout? = null
        set(value) {
            field = value
        }
    var selectViewRight: LinearLayout? = null
        set(value) {
            field = value
        }
    var tvTitleLeft: TextView? = null
        set(value) {
            field = value
        }
    var tvSubTitleLeft: TextView? = null
        set(value) {
            field = value
        }
    var tvTitleRight: TextView? = null
        set(value) {
            field = value
        }
    var tvSubTitleRight: TextView? = null
        set(value) {
            field = value
        }
    var leftCount: TextView? = null
        set(value) {
            field = value
        }
    var rightCount: TextView? = null
        set(value) {
            field = value
        }
    /**
     * Gates updateMutiVisibility; while it is false, selecting or deselecting the channel leaves
     * the multi panel's visibility unchanged.
     */
    private var mutiEnabled = false
        set(value) {
            field = value
        }

    init {
        // Attaches the inflated layout to this view, so the findViewById calls below resolve
        // against it.
        LayoutInflater.from(context).inflate(LayoutIds.layoutDxm, this, true)
        duXiaoManView = findViewById(ViewIds.duXiaoManView)
        duXiaoManView?.visibility = View.VISIBLE
        dxmPayChannel = findViewById(ViewIds.dxmPayChannel)
        dxmLayoutMuti = findViewById(ViewIds.dxmLayoutMuti)
        selectViewLeft = findViewById(ViewIds.selectViewLeft)
        tvTitleLeft = findViewById(ViewIds.tvTitleLeft)
        tvSubTitleLeft = findViewById(ViewIds.tvSubTitleLeft)
        selectViewRight = findViewById(ViewIds.selectViewRight)
        tvTitleRight = findViewById(ViewIds.tvTitleRight)
        tvSubTitleRight = findViewById(ViewIds.tvSubTitleRight)
        leftCount = findViewById(ViewIds.leftCount)
        rightCount = findViewById(ViewIds.rightCount)

        selectViewLeft?.apply {
            // The left box starts selected and the right unselected. Text colors are not set here;
            // they come from the layout until the first click.
            isSelected = true
            setOnClickListener {
                // Clicking toggles this box. Clicking a box that is already selected clears it and
                // leaves neither box selected, so getSelectResult then returns -1.
                setItemSelected(it, tvTitleLeft, tvSubTitleLeft, !it.isSelected)
                if (it.isSelected) {
                    selectViewRight?.let { it2: LinearLayout ->
                        setItemSelected(it2, tvTitleRight, tvSubTitleRight, false)
                    }
                }
            }
        }
        selectViewRight?.apply {
            isSelected = false
            setOnClickListener {
                setItemSelected(it, tvTitleRight, tvSubTitleRight, !it.isSelected)
                if (it.isSelected) {
                    selectViewLeft?.let { it2: LinearLayout ->
                        setItemSelected(it2, tvTitleLeft, tvSubTitleLeft, false)
                    }
                }
            }
        }
    }

    /**
     * Sets the view's selected state and picks the title and subtitle colors from it; null text
     * views are skipped.
     */
    private fun setItemSelected(view: View, titleTv: TextView?, subTitleTv: TextView?, selected: Boolean) {
        view.isSelected = selected
        if (selected) {
            titleTv?.setTextColor(titleTv.context.resources.getColor(ColorIds.textSelected))
            subTitleTv?.setTextColor(subTitleTv.context.resources.getColor(ColorIds.textSelected))
        } else {
            titleTv?.setTextColor(titleTv.context.resources.getColor(ColorIds.titleUnselected))
            subTitleTv?.setTextColor(subTitleTv.context.resources.getColor(ColorIds.subTitleUnselected))
        }
        stateRefreshBack()
    }

    /**
     * Shows the multi panel when the channel is selected and hides it otherwise, but only when
     * multi mode was enabled.
     */
    fun updateMutiVisibility() {
        dxmPayChannel?.apply {
            if (isSelected) {
                if (mutiEnabled) {
                    dxmLayoutMuti?.visibility = View.VISIBLE
                }
            } else {
                if (mutiEnabled) {
                    dxmLayoutMuti?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The channel's selected state must be set first, because updateMutiVisibility reads it.
     */
    fun setPaymentSelected(selected: Boolean) {
        dxmPayChannel?.isSelected = selected
        updateMutiVisibility()
    }

    fun setPaymentChannelText(text: String?) {
        dxmPayChannel?.setGivingCount(text)
    }

    /**
     * Stores the mode flag and applies visibility straight from selected, without looking at the
     * channel's current state.
     */
    fun setMutiLayoutVisible(selected: Boolean = false, multi: Boolean = false) {
        mutiEnabled = multi
        if (selected) {
            dxmLayoutMuti?.visibility = View.VISIBLE
        } else {
            dxmLayoutMuti?.visibility = View.GONE
        }
    }

    /**
     * Left is checked first, so it wins if both were ever selected. The result is parsed from the
     * count text that bindInfoList wrote.
     */
    fun getSelectResult(): Int {
        if (selectViewLeft?.isSelected == true) {
            return leftCount?.text.toString().toInt()
        }
        if (selectViewRight?.isSelected == true) {
            return rightCount?.text.toString().toInt()
        }
        return -1
    }

    /**
     * Null or empty input leaves all boxes unchanged. One item fills only the left box, and items
     * past the second are ignored.
     */
    fun bindInfoList(list: List<DxmInfoEntity>?) {
        if (null != list && list.isNotEmpty()) {
            if (list.isNotEmpty()) {
                // The count is stored as text so getSelectResult can parse it back; a default
                // count of -1 reads back as -1.
                leftCount?.text = list[0].count.toString()
                tvTitleLeft?.text = list[0].title
                tvSubTitleLeft?.text = list[0].subTitle
            }
            if (list.size >= 2) {
                rightCount?.text = list[1].count.toString()
                tvTitleRight?.text = list[1].title
                tvSubTitleRight?.text = list[1].subTitle
            }
        }
    }

}
