/*
 * RxJava Action that closes the given progress dialog when it runs.
 */
package com.allalix.fudao.common.download

import android.app.ProgressDialog
import io.reactivex.functions.Action

class DismissProgressAction(private val dialog: ProgressDialog) : Action {
    override fun run() {
        dialog.dismiss()
    }
}
