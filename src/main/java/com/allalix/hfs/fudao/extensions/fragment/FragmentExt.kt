package com.allalix.hfs.fudao.extensions.fragment

import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import com.allalix.fudaoutil.extensions.addChildFragment

/**
 * Adds the fragment to the activity's container.
 */
fun FragmentActivity.addFragment(fragment: Fragment, @IdRes containerId: Int) =
        supportFragmentManager.beginTransaction().add(containerId, fragment).commitAllowingStateLoss()

/**
 * Adds the fragment to a container of this fragment's own views.
 */
fun Fragment.addFragment(fragment: Fragment, @IdRes containerId: Int) = addChildFragment(fragment, containerId)
