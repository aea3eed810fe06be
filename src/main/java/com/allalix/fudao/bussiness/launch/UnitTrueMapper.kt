/*
 * Turns BpConfigSaver's Unit into Flowable.just(true), giving the config load the Boolean type zip
 * needs.
 */
package com.allalix.fudao.bussiness.launch

import io.reactivex.Flowable
import io.reactivex.functions.Function

internal class UnitTrueMapper : Function<Unit, Flowable<Boolean>> {
    override fun apply(it: Unit): Flowable<Boolean> = Flowable.just(true)

    companion object {
        val instance = UnitTrueMapper()
    }
}
