/*
 * Function object that forwards each invocation to the wrapped loadCallBack lambda.
 */
package com.allalix.fudao.lesson.preview

internal class PrePlayCallback(private val loadCallBack: () -> Unit) : () -> Unit {
    override fun invoke() {
        loadCallBack()
    }
}
