/*
 * Supplies a new default Gson on every call, as a function object.
 */
package com.allalix.fudaoagora.corev3.softwarecheck.im

import com.google.gson.Gson

private object FudaoToolGateGsonProvider : () -> Gson {

    override fun invoke(): Gson {
        return Gson()
    }
}
