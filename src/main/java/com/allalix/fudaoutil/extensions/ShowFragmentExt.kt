package com.allalix.fudaoutil.extensions

import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity

/**
 * Adds [fragment] to [containerId] with no tag.
 */
fun Fragment.addChildFragmentWithDefaults(fragment: Fragment, @IdRes containerId: Int) =
        addChildFragment(fragment, containerId)

/**
 * Shows [fragment] over the page in [containerId]; back returns to the page under it.
 */
fun FragmentActivity.showFragment(fragment: Fragment, @IdRes containerId: Int) =
        addFragmentWithBacktask(fragment, containerId)
