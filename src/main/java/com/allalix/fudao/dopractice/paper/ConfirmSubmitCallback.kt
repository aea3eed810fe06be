/*
 * When invoked, calls the fragment's commitAnswer, using the builder only to reach that fragment
 * and ignoring the Dialog argument.
 */
package com.allalix.fudao.dopractice.paper

import android.app.Dialog

internal class ConfirmSubmitCallback(private val builder: NoCompleteDialogBuilder) : Function1<Dialog, Unit> {
    override fun invoke(it: Dialog) {
        builder.fragment.commitAnswer()
    }
}
