/*
 * Combiner for Flowable.zip in LaunchPresenter: ignores every zipped value and emits true; one
 * shared instance.
 */
package com.allalix.fudao.bussiness.launch

import io.reactivex.functions.Function

internal class ArrayAlwaysTrueFunction : Function<Array<Any?>, Boolean> {
    override fun apply(it: Array<Any?>) = true

    companion object {
        val instance = ArrayAlwaysTrueFunction()
    }
}
