/*
 * Adds permission helpers that pass the requested permissions to GranterUtils and route its two
 * result callbacks to the caller's granted and denied lambdas. The denied lambda defaults to doing
 * nothing.
 */
package com.allalix.hfs.fudao.extensions

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import com.allalix.fudao.common.util.GranterUtils

inline fun FragmentActivity.withPermission(permissions: Array<String>, noinline onDenied: () -> Unit = {}, noinline onGranted: () -> Unit) {
    GranterUtils.create(this)
            .addPermissions(*permissions)
            .request({
                onGranted()
            }, {
                onDenied()
            })
}

inline fun Fragment.withPermission(permissions: Array<String>, noinline onDenied: () -> Unit = {}, noinline onGranted: () -> Unit) {
    // requireActivity throws when the fragment is not attached, so call this only while it is
    // attached.
    requireActivity().withPermission(permissions, onDenied, onGranted)
}
