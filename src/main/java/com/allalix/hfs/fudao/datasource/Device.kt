/*
 * The form factor the app runs on, phone or pad.
 */
package com.allalix.hfs.fudao.datasource

enum class Device {
    PHONE, PAD;

    val isPad: Boolean
        get() = this == PAD
}
