/*
 * Copies a checkbox's checked state into FudaoDebugConfig's boss toast flag each time the box
 * changes.
 */
package com.allalix.fudao.user.test

import android.widget.CompoundButton
import com.allalix.fudao.FudaoDebugConfig

internal object BossToastListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        FudaoDebugConfig.setBossToastEnabled(isChecked)
    }
}
