/*
 * Resolves fragments and services through ARouter, substituting RouterEmptyFragment wherever no
 * Fragment is produced.
 */
package com.allalix.fudao.api

import android.support.v4.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.api.empty.RouterEmptyFragment

fun routeFragment(path: String): Fragment {
    // A null navigation result or a target that is not a Fragment both fall back to the empty
    // placeholder.
    return (ARouter.getInstance().build(path).navigation() as? Fragment) ?: RouterEmptyFragment()
}

fun <T> getService(service: Class<out T>): T {
    return ARouter.getInstance().navigation(service)
}

fun Fragment?.fragmentOrEmpty(): Fragment {
    return this ?: RouterEmptyFragment()
}
