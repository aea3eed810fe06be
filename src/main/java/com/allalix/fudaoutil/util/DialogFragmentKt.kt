package com.allalix.fudaoutil.util

import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager

/**
 * Adds the dialog to [fragmentManager] even after the host's state is saved (the dialog is then
 * lost if the host is recreated, instead of throwing); does nothing without a manager or while
 * the dialog is already added.
 */
fun DialogFragment.safeShow(fragmentManager: FragmentManager?, tag: String?) {
    if (fragmentManager == null || isAdded) return
    fragmentManager.beginTransaction().add(this, tag).commitAllowingStateLoss()
}
