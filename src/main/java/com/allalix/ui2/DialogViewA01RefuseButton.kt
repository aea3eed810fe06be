/*
 * A dialog handler that ignores the dialog passed to it.
 */
package com.allalix.ui2

import android.app.Dialog

internal object DialogViewA01RefuseButton : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
    }
}
