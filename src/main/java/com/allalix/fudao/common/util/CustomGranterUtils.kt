package com.allalix.fudao.common.util

import android.app.Activity

/**
 * Asks for a permission through [GranterUtils], with the caller's tag (the feature that asks) kept
 * for logs. Not active (flag false) means a missing permission is refused without asking.
 */
class CustomGranterUtils private constructor(private val activity: Activity) {

    private var permission: String? = null
    private var flag = true
    var tag: String = ""
        private set

    fun setFlag(flag: Boolean) {
        this.flag = flag
    }

    fun setTag(tag: String) {
        this.tag = tag
    }

    fun setPermission(permission: String) {
        this.permission = permission
    }

    /**
     * Runs [onGranted] once the permission is held; nothing happens when it is refused.
     */
    fun request(onGranted: () -> Unit) {
        GranterUtils.create(activity)
                .addPermissions(*listOfNotNull(permission).toTypedArray())
                .setActive(flag)
                .request(onGranted)
    }

    companion object {
        @JvmStatic
        fun create(activity: Activity) = CustomGranterUtils(activity)
    }
}
