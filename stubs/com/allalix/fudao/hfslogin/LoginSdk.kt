// Stand-in for the sign-in SDK of the company's other client apps (quick login through an installed
// student or parent app; not served). It asks the package manager whether that app is installed in
// a version that can sign in; here none is, so the quick login reports NOT_INSTALLED.
package com.allalix.fudao.hfslogin

import android.content.Context
import android.content.pm.PackageManager

class LoginSdk {

    interface OnAuthListener {
        fun onAuthResult(code: AuthCode, authInfo: AuthInfo?)
    }

    companion object {
        private var enabled = true

        fun setEnabled(enabled: Boolean) {
            this.enabled = enabled
        }

        fun isHaveInstalled(context: Context, type: HFSClientType): Boolean = try {
            @Suppress("DEPRECATION")
            context.packageManager.getPackageInfo(type.packageName, 0).versionCode >= type.minVersion
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

        /** The other app would answer with the account; without it the listener hears NOT_INSTALLED. */
        fun gotoLogin(context: Context, type: HFSClientType, listener: OnAuthListener) {
            listener.onAuthResult(AuthCode.NOT_INSTALLED, null)
        }
    }
}
