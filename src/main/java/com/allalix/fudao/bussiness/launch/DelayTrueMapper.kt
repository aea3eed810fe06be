/*
 * Turns a Long value into a Flowable<Boolean> built from true; LaunchPresenter applies it to its
 * two-second timer.
 */
package com.allalix.fudao.bussiness.launch

import io.reactivex.Flowable
import io.reactivex.functions.Function

internal class DelayTrueMapper : Function<Long, Flowable<Boolean>> {
    override fun apply(it: Long) = Flowable.b(true)

    companion object {
        val instance = DelayTrueMapper()
    }
}
