/*
 * A compound input for a money amount. It inflates its own layout and wires the clear icon to log
 * two analytics events and empty the edit field. It also returns the field's text and writes a
 * value formatted to two decimals.
 */
package com.allalix.fudao.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.log.EventCollector
import com.allalix.fudao.res.LayoutIds
import com.allalix.fudao.res.ViewIds
import com.allalix.fudaoutil.extensions.format.formatTwoDecimals
import com.allalix.fudaoutil.extensions.view.clearText
import com.allalix.fudaoutil.extensions.view.inflate
import com.allalix.hfs.fudao.extensions.view.onClick

class MoneyEditView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    init {
        // This must run before the lookups below, since clearIv and moneyEdit come from this
        // layout.
        inflate(LayoutIds.moneyEditView, true)
        findViewById<ImageView>(ViewIds.clearIv).onClick {
            BossLogCollector.logEvent("wd_czym_qcczje_click")
            EventCollector.track("value_czym_Bqcje")
            findViewById<EditText>(ViewIds.moneyEdit).clearText()
        }
    }


    fun getMoneyInput(): String {
        // This yields an empty string instead of null when the field has no text.
        return findViewById<EditText>(ViewIds.moneyEdit).text?.toString()?:""
    }

    fun setMoney(money: Float) {
        findViewById<EditText>(ViewIds.moneyEdit).setText(money.formatTwoDecimals())
        // Puts the cursor after the last character of the newly set amount, so typing continues at
        // the end.
        findViewById<EditText>(ViewIds.moneyEdit).setSelection(findViewById<EditText>(ViewIds.moneyEdit).text.length)
    }

}
