// Stand-in for the sign-in SDK of the company's other client apps (not served): the listener that
// tells the user why a quick login did not succeed.
package com.allalix.fudao.hfslogin

import android.content.Context
import android.widget.Toast

open class DefaultAuthListener(private val context: Context) : LoginSdk.OnAuthListener {
    override fun onAuthResult(code: AuthCode, authInfo: AuthInfo?) {
        when (code) {
            AuthCode.NOT_INSTALLED -> Toast.makeText(context, "未安装可用于快速登录的应用", Toast.LENGTH_SHORT).show()
            AuthCode.CANCEL -> Toast.makeText(context, "已取消快速登录", Toast.LENGTH_SHORT).show()
            AuthCode.SUCCESS -> Unit
        }
    }
}
