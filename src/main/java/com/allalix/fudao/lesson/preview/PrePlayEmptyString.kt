/*
 * Shared no-op string callback; the received value is ignored.
 */
package com.allalix.fudao.lesson.preview

internal object PrePlayEmptyString : (String) -> Unit {
    override fun invoke(value: String) {
    }

}
