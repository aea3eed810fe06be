/*
 * Dismisses the dialog held by the fragment, reached through the builder, rather than the Dialog
 * passed in, and does nothing when that property is null.
 */
package com.allalix.fudao.dopractice.paper

import android.app.Dialog

internal class DismissCallback(private val builder: CompleteDialogBuilder) : Function1<Dialog, Unit> {
    override fun invoke(it: Dialog) {
        if (builder.fragment.dialog != null) {
            builder.fragment.dialog?.dismiss()
        }
    }
}
