package com.allalix.fudaoutil.util

import android.content.Context
import java.util.UUID

/**
 * An id for this installation: made once and kept in the app's preferences.
 */
class DeviceIdentifier(private val context: Context) {
    fun getUniqueId(): String {
        val sp = context.getSharedPreferences("fd_device_info", Context.MODE_PRIVATE)
        return sp.getString("device_id", null)?.takeIf { it.isNotEmpty() }
                ?: UUID.randomUUID().toString().also { sp.edit().putString("device_id", it).apply() }
    }
}
