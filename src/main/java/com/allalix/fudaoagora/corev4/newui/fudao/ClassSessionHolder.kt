/*
 * Keeps process-wide state for the current class: the session, an adapter and four flags (syncing,
 * error shown, stopped, multi-error shown), read and written only through getters and setters.
 * reset() clears the session and every flag but keeps the adapter.
 */
package com.allalix.fudaoagora.corev4.newui.fudao

import com.allalix.fudao.v4.newui.NewUIClassSession
import com.allalix.fudaoagora.corev4.fudao.ClassAdapter

object ClassSessionHolder {
    /**
     * Only setClassSession and reset can change this, because the setter is private.
     */
    var classSession: NewUIClassSession? = null
        private set

    /**
     * Only setClassAdapter replaces this. Neither reset nor any other member clears it.
     */
    private var classAdapter: ClassAdapter? = null

    private var syncing = false

    private var errorShown = false

    private var stopped = false

    private var multiErrorShown = false

    fun getClassAdapter(): ClassAdapter? {
        return classAdapter
    }

    fun isSyncing(): Boolean {
        return syncing
    }

    fun isMultiErrorShown(): Boolean {
        return multiErrorShown
    }

    fun isStopped(): Boolean {
        return stopped
    }

    fun isErrorShown(): Boolean {
        return errorShown
    }

    /**
     * classAdapter is left as it is, so an adapter set earlier is still there after reset.
     */
    fun reset() {
        classSession = null
        errorShown = false
        stopped = false
        multiErrorShown = false
        syncing = false
    }

    fun setClassAdapter(classAdapter: ClassAdapter) {
        this.classAdapter = classAdapter
    }

    fun setClassSession(classSession: NewUIClassSession) {
        this.classSession = classSession
    }

    fun setSyncing(syncing : Boolean) {
        this.syncing = syncing
    }

    fun setMultiErrorShown(multiErrorShown : Boolean) {
        this.multiErrorShown = multiErrorShown
    }

    fun setStopped(stopped : Boolean) {
        this.stopped = stopped
    }

    fun setErrorShown(errorShown : Boolean) {
        this.errorShown = errorShown
    }
}
