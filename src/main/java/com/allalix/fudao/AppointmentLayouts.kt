package com.allalix.fudao

/**
 * The framework core that FudaoApplication sets up first, in every process; the core keeps nothing
 * that has to be set up before the rest of onCreate, so init only marks it done.
 */
object AppointmentLayouts {
    var initialized = false
        private set

    fun init() {
        initialized = true
    }
}
