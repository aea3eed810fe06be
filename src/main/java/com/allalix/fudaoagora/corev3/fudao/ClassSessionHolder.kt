/*
 * Holds one ClassSession and three separate flags in a process-wide singleton, each set through
 * its own setter and read through its own getter. Nothing here ties the flags to one another or to
 * the session, so callers must keep them consistent.
 */
package com.allalix.fudaoagora.corev3.fudao

import com.allalix.fudao.v3.classroom.ClassSession

object ClassSessionHolder {

    private var classSession: ClassSession? = null

    // 首次获取classSession
    private var sessionFetched = false
    // 首次检查权限
    private var permissionChecked = false
    // 获取到ClassSession、权限检查完毕
    private var sessionReady = false


    fun getClassSession() = classSession

    fun isSessionReady() = sessionReady

    fun isPermissionChecked() = permissionChecked

    fun isSessionFetched() = sessionFetched

    /**
     * Returns every field to its initial state: no session and all three flags false.
     */
    fun reset() {
        classSession = null
        sessionFetched = false
        permissionChecked = false
        sessionReady = false
    }

    fun setClassSession(classSession: ClassSession) {
        this.classSession = classSession
    }

    fun setSessionReady(ready: Boolean) {
        this.sessionReady = ready
    }

    fun setPermissionChecked(checked: Boolean) {
        this.permissionChecked = checked
    }

    fun setSessionFetched(fetched: Boolean) {
        this.sessionFetched = fetched
    }

}
