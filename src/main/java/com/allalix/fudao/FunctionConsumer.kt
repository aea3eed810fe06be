/*
 * Adapts a Kotlin function to an RxJava Consumer, discarding the function's result.
 */
package com.allalix.fudao

import io.reactivex.functions.Consumer

internal class FunctionConsumer(private val function: (Any?) -> Any?) : Consumer<Any?> {
    override fun accept(t: Any?) {
        function(t)
    }
}
