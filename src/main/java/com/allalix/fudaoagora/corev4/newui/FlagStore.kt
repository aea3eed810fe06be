/*
 * Holds hidden and locked flags per id in memory; setters change a stored entry in place or insert
 * a new one, and reads of unknown ids get defaults.
 */
package com.allalix.fudaoagora.corev4.newui

/**
 * 获取展示旌旗的内存数据
 */
object FlagStore {
    private val states = mutableMapOf<Int, FlagState>()
    fun getState(id: Int): FlagState {
        // Unknown ids get a new unstored state (not hidden, locked), so changing its fields does
        // not reach the map.
        return states[id] ?: FlagState(id)
    }

    fun setLocked(id: Int, locked: Boolean) {
        states[id]?.let {
            it.locked = locked
        } ?: let {
            states[id] = FlagState(id, locked = locked)
        }
    }

    fun setHidden(id: Int, hidden: Boolean) {
        states[id]?.let {
            it.hidden = hidden
        } ?: let {
            states[id] = FlagState(id, hidden = hidden)
        }
    }

    // id and extra are accepted but not kept
    class FlagState(
        id: Int,
        var hidden: Boolean = false,
        var locked: Boolean = true,
        extra: Int = -1,
    )
}
