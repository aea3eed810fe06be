/*
 * Runs check items in order; each item calls next to advance, and after the last one the final
 * callback runs.
 */
package com.allalix.fudao.common.check

class CheckChain(private val checkItems: List<CheckItem>, currCall: () -> Unit) {

    @Synchronized
    fun next() {
        if (index == checkItems.size) {
            currCall()
        } else {
            checkItems[index++].run(this)
        }
    }

    private var currCall = currCall

    private var index = 0
}
