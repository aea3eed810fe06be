/*
 * Shows a tip with a person's name, a role label and a state text. Every constructor inflates the
 * layout, and bind then fills all three fields in one call.
 */
package com.allalix.fudaoagora.core.supervise.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.res.LayoutIds
import kotlinx.android.synthetic.main.layout_role_state_tip.view.*

class RoleStateTipView : RelativeLayout {

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(LayoutIds.layout_role_state_tip, this, true)
    }

    fun bind(name: String, role: Int, state: String) {
        nameTv.text = name
        roleTv.text = roleLabel(role)
        stateTv.text = state
    }

    // Maps the numeric role codes 1, 2, 3, 11 and 12 to fixed labels. Any other code gives an
    // empty string, so the role text shows blank.
    private fun roleLabel(role: Int): String {
        return when (role) {
            1 -> "老师"
            2 -> "学生"
            3 -> "家长"
            11 -> "咨询师"
            12 -> "规划师"
            else -> ""
        }
    }
}
