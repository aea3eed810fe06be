package com.allalix.fudao.common.util

import android.support.v4.app.Fragment

/** Runs [onGranted] once the fragment's activity holds [permission], asking for it if needed. */
fun Fragment.requestPermission(permission: String, onGranted: () -> Unit) {
    GranterUtils.create(requireActivity()).addPermissions(permission).request(onGranted)
}
