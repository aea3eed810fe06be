/*
 * A popup setup function that leaves the given ListPopupWindow unchanged.
 */
package com.allalix.ui2

import android.support.v7.widget.ListPopupWindow

internal object ListPopupInit : (ListPopupWindow) -> Unit {
    override fun invoke(popup: ListPopupWindow) {
    }
}
