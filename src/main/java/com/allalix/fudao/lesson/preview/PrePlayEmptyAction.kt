/*
 * Shared no-op action for callers that require a () -> Unit.
 */
package com.allalix.fudao.lesson.preview

internal object PrePlayEmptyAction : () -> Unit {
    override fun invoke() {
    }

}
