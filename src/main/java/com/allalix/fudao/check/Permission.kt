/*
 * Runs one check step that requests the given runtime permissions on the current activity through
 * PermissionManager. If they are granted, it answers the CheckContext with pass(); if they are
 * refused, it runs deniedAction.
 */
package com.allalix.fudao.check

import com.permission.core.PermissionManager
import com.allalix.hfs.fudao.mvp.container.ActivityContainer
import com.allalix.permission.callback.OnDeniedListener
import com.allalix.permission.callback.OnGrantedListener

class Permission(private vararg val permissions: String, private val deniedAction: () -> Unit = {}) : CheckItem {

    // enabled is read only while perform() builds the request, so it must be set before perform()
    // is called.
    var enabled = true

    override fun perform(checkReply: CheckContext) {
        val activity = ActivityContainer.getInstance().currentActivity
        // With no current activity, perform() returns without calling pass() or deniedAction, so the
        // reply is never answered.
        if (activity != null) {
            val request = PermissionManager
                    .with(activity)
                    .permissions(*permissions)
            request.enabled(enabled)
            request.request(object : OnGrantedListener {
                override fun onGranted() {
                    checkReply.pass()
                }

            }, object : OnDeniedListener {
                override fun onDenied() {
                    // A denial never calls pass(), and the default deniedAction is empty, so the
                    // reply stays open unless the caller supplies an action.
                    deniedAction()
                }
            })
        }
    }
}
