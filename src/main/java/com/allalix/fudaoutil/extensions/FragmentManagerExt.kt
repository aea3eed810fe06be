package com.allalix.fudaoutil.extensions

import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction

/**
 * Runs the given steps in one transaction and commits it, allowing state loss.
 */
inline fun FragmentManager.transact(action: FragmentTransaction.() -> Unit) {
    beginTransaction().apply(action).commitAllowingStateLoss()
}
