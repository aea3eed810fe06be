/*
 * Writes a checkbox's checked state straight into NetConfig's only-HTTP setting each time the box
 * is toggled.
 */
package com.allalix.fudao.user.test

import android.widget.CompoundButton
import com.allalix.hfs.fudao.datasource.net.core.NetConfig

internal object OnlyHttpListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        NetConfig.setOnlyHttp(isChecked)
    }

}
