/*
 * Keeps a single process-wide record of the current class session and three flags for screen
 * sharing, muting and connection. Each field has its own getter and setter with no checks, and
 * reset puts all four back to null or false so the next session starts from those defaults.
 */
package com.allalix.fudaoagora.corev4.fudao

import com.allalix.fudao.v4.classroom.ClassSession

/**
 * 保存当前课堂 session 及其状态
 */
object ClassSessionHolder {

    /**
     * The holder itself, for callers that reach it through an instance.
     */
    val instance: ClassSessionHolder = this
    private var session: ClassSession? = null

    private var sharing = false

    private var muted = false

    private var connected = false

    fun getSession(): ClassSession? {
        return session
    }

    fun isSharing(): Boolean {
        return sharing
    }

    fun isMuted(): Boolean {
        return muted
    }

    fun isConnected(): Boolean {
        return connected
    }

    fun reset() {
        session = null
        sharing = false
        muted = false
        connected = false
    }

    fun setSession(arg: ClassSession) {
        this.session = arg
    }

    fun setSharing(arg: Boolean) {
        this.sharing = arg
    }

    fun setMuted(arg: Boolean) {
        this.muted = arg
    }

    fun setConnected(arg: Boolean) {
        this.connected = arg
    }
}
