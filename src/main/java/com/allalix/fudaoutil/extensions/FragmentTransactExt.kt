/*
 * Helpers that add, replace or remove fragments through an activity's supportFragmentManager or a
 * fragment's childFragmentManager, each passing its operations as a block to transact. Back-stack
 * variants record the change with addToBackStack(""), so Back undoes it. The animated variants set
 * FragmentAnim's four animations before the add or replace call, because custom animations apply
 * only to operations added after them.
 */
package com.allalix.fudaoutil.extensions

import android.app.Dialog
import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.view.View
import com.common.res.FragmentAnim

fun Fragment.addChildFragment(fragment: Fragment, @IdRes containerId: Int, tag: String? = null) {
    childFragmentManager.transact {
        add(containerId, fragment, tag)
    }
}

/**
 * With the default containerId of 0, the fragment is added without a container view.
 */
fun Fragment.addChildFragmentWithBacktask(fragment: Fragment, @IdRes containerId: Int = 0, tag: String? = null, animate: Boolean = true) {
    childFragmentManager.transact {
        if (animate)
            setCustomAnimations(FragmentAnim.enter, FragmentAnim.exit, FragmentAnim.popEnter, FragmentAnim.popExit)
        add(containerId, fragment, tag)
        // The back stack entry is unnamed, so it can be popped only by position, not by a unique
        // name.
        addToBackStack("")
    }
}

fun FragmentActivity.addFragment(fragment: Fragment, @IdRes containerId: Int = 0, tag: String? = null) {
    supportFragmentManager.transact {
        add(containerId, fragment, tag)
    }
}

fun FragmentActivity.addFragmentWithBacktask(fragment: Fragment, @IdRes containerId: Int = 0, tag: String? = null, animate: Boolean = true) {
    supportFragmentManager.transact {
        if (animate)
            setCustomAnimations(FragmentAnim.enter, FragmentAnim.exit, FragmentAnim.popEnter, FragmentAnim.popExit)
        add(containerId, fragment, tag)
        addToBackStack("")
    }
}

/**
 * Delegates to the Activity version; requireActivity throws if this fragment is not attached.
 */
fun Fragment.makeTransparentAndFullScreenDialog(contentView: View, options: (Dialog) -> Unit = {}): Dialog
        = requireActivity().makeTransparentAndFullScreenDialog(contentView, options)

fun FragmentManager.removeFragment(vararg fragments: Fragment?) {
    fragments.forEach { fragment ->
        fragment?.let {
            // Nulls are skipped; each remaining fragment is removed in its own transaction,
            // committed at once even after state has been saved.
            beginTransaction().remove(it).commitNowAllowingStateLoss()
        }
    }
}

fun Fragment.replaceChildFragment(fragment: Fragment, @IdRes containerId: Int, tag: String? = null) {
    childFragmentManager.transact {
        replace(containerId, fragment, tag)
    }
}

/**
 * Unlike the child version, tag has no default and must be passed.
 */
fun FragmentActivity.replaceFragment(fragment: Fragment, @IdRes containerId: Int, tag: String?) {
    supportFragmentManager.transact {
        replace(containerId, fragment, tag)
    }
}

/**
 * Animated but with no back stack entry, so Back does not reverse this replace.
 */
fun FragmentActivity.replaceWithAnimations(fragment: Fragment, @IdRes containerId: Int, tag: String?) {
    supportFragmentManager.transact {
        setCustomAnimations(FragmentAnim.enter, FragmentAnim.exit, FragmentAnim.popEnter, FragmentAnim.popExit)

        replace(containerId, fragment, tag)
    }
}

fun Fragment.replaceWithBackstack(fragment: Fragment, @IdRes containerId: Int, tag: String? = null) {
    childFragmentManager.transact {
        setCustomAnimations(FragmentAnim.enter, FragmentAnim.exit, FragmentAnim.popEnter, FragmentAnim.popExit)

        replace(containerId, fragment, tag)
        addToBackStack("")
    }
}

/**
 * Same as the Fragment overload but on the activity's manager, with tag defaulting to "" instead
 * of null.
 */
fun FragmentActivity.replaceWithBackstack(fragment: Fragment, @IdRes containerId: Int, tag: String? = "") {
    supportFragmentManager.transact {
        setCustomAnimations(FragmentAnim.enter, FragmentAnim.exit, FragmentAnim.popEnter, FragmentAnim.popExit)

        replace(containerId, fragment, tag)
        addToBackStack("")
    }
}
