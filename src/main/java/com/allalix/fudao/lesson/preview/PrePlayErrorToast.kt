/*
 * Error callback that uses the given context to show a short toast with the throwable's
 * user-facing message from getMessageForUser.
 */
package com.allalix.fudao.lesson.preview

import android.content.Context
import android.widget.Toast
import com.allalix.fudaoutil.extensions.getMessageForUser

internal class PrePlayErrorToast(private val context: Context) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Toast.makeText(context, throwable.getMessageForUser(), Toast.LENGTH_SHORT).apply {
            show()
        }
    }
}
