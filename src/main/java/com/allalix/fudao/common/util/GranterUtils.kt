package com.allalix.fudao.common.util

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat

/**
 * Asks for runtime permissions on behalf of an activity. Permissions already held pass at once;
 * the others are asked for through a fragment without a view that the activity hosts until the
 * answer comes. When not active, missing permissions are refused without asking.
 */
class GranterUtils private constructor(private val activity: Activity) {

    private val permissions = linkedSetOf<String>()
    private var active = true
    private var showDialog = true

    fun addPermissions(vararg permissions: String): GranterUtils {
        this.permissions.addAll(permissions)
        return this
    }

    fun setActive(active: Boolean): GranterUtils {
        this.active = active
        return this
    }

    /** Whether [request] with a reason first tells the user, in a dialog, why it asks. */
    fun setShowDialog(showDialog: Boolean): GranterUtils {
        this.showDialog = showDialog
        return this
    }

    /** Asks as [request] does, after telling the user [reason] when [setShowDialog] allows it. */
    fun request(onGranted: () -> Unit, onDenied: () -> Unit, reason: String) {
        val missing = permissions.any { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
        if (!showDialog || !missing || activity.isFinishing) {
            request(onGranted, onDenied)
            return
        }
        AlertDialog.Builder(activity)
                .setMessage(reason)
                .setPositiveButton("确定") { _, _ -> request(onGranted, onDenied) }
                .setNegativeButton("取消") { _, _ -> onDenied() }
                .show()
    }

    fun request(onGranted: () -> Unit, onDenied: () -> Unit = {}) {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        when {
            missing.isEmpty() -> onGranted()
            !active || activity !is FragmentActivity || activity.isFinishing -> onDenied()
            else -> {
                val fragment = RequestFragment()
                fragment.permissions = missing.toTypedArray()
                fragment.onResult = { granted -> if (granted) onGranted() else onDenied() }
                activity.supportFragmentManager.beginTransaction()
                        .add(fragment, RequestFragment.TAG)
                        .commitNowAllowingStateLoss()
            }
        }
    }

    /**
     * Asks once when it is created and removes itself when the answer comes.
     */
    class RequestFragment : Fragment() {
        var permissions: Array<String> = emptyArray()
        var onResult: (Boolean) -> Unit = {}

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            if (permissions.isEmpty()) {
                // Recreated by the system without its request: nothing is waiting for it.
                fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
                return
            }
            requestPermissions(permissions, REQUEST_CODE)
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
            onResult(granted)
        }

        companion object {
            const val TAG = "GranterUtils"
            private const val REQUEST_CODE = 0x4752
        }
    }

    companion object {
        @JvmStatic
        fun create(activity: Activity) = GranterUtils(activity)
    }
}
