/*
 * Default payment listener that shows a short toast for success, error and cancel; subclasses
 * override the methods they need.
 */
package com.allalix.pay

import android.content.Context
import android.widget.Toast

open class PayCallback {

    open fun onSuccess(context: Context) {
        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show()
    }

    /**
     * The code is not used here; only msg is shown.
     */
    open fun onError(context: Context, code: Int, msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    open fun onCancel(context: Context) {
        Toast.makeText(context, "支付取消", Toast.LENGTH_SHORT).show()
    }
}
