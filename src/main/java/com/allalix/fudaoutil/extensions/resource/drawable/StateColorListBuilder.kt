/*
 * Gathers colors and state sets in two lists filled together, so matching indexes pair each color
 * with its states for ColorStateList.
 */
package com.allalix.fudaoutil.extensions.resource.drawable

class StateColorListBuilder {
    private val colors = ArrayList<Int>()
    private val stateSets = ArrayList<IntArray>()

    fun addState(color: Int, states: IntArray) {
        colors.add(color)
        stateSets.add(states)
    }

    fun getColors(): IntArray = colors.toIntArray()

    fun getStateSets(): Array<IntArray> = stateSets.toTypedArray()
}
