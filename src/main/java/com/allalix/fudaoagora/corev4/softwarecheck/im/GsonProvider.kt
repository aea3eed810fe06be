/*
 * Returns a new Gson on every invocation and can be passed as a function.
 */
package com.allalix.fudaoagora.corev4.softwarecheck.im

import com.google.gson.Gson

object GsonProvider : () -> Gson {
    override fun invoke(): Gson = Gson()
}
