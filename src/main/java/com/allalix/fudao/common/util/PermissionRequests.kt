package com.allalix.fudao.common.util

import android.support.v4.app.Fragment

/**
 * Asks the fragment's activity for the permissions; the action runs once all are granted.
 */
fun Fragment.requestPermissions(permissions: Array<String>, onPermissionGrantedAction: () -> Unit) {
    GranterUtils.create(requireActivity()).addPermissions(*permissions).request(onPermissionGrantedAction)
}

/** Runs [onGranted] once the fragment's activity holds [permission], asking for it if needed. */
fun Fragment.requestPermission(permission: String, onGranted: () -> Unit) {
    GranterUtils.create(requireActivity()).addPermissions(permission).request(onGranted)
}
