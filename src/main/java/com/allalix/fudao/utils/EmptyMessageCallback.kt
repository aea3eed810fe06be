/*
 * A message callback that drops every message; PicturePicker uses it as its default.
 */
package com.allalix.fudao.utils

internal object EmptyMessageCallback : (String) -> Unit {
    override fun invoke(message: String) {
        // do nothing
    }

}
