/*
 * Retries by delegating to the activity's presenter, which keeps any retry state.
 */
package com.allalix.fudaoagora.corev4.newui.fudao

import kotlin.jvm.functions.Function0

internal class OnCreateRetryAction(private val handler: OnCreateHandler) : Function0<Unit> {
    override fun invoke() {
        handler.activity.presenter.retry()
    }
}
