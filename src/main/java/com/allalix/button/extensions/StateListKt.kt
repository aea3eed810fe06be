/*
 * Helpers for building a StateListDrawable: optional state flags become a state-spec array, and
 * each addStateItem call inside a stateList block registers one drawable for that spec.
 * StateListDrawable uses the first item whose spec matches, so specific items should be added
 * before broader ones.
 */
package com.allalix.button.extensions

import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.StateSet

fun toStateSet(
    pressed: Boolean? = null,
    enabled: Boolean? = null,
    checked: Boolean? = null,
    selected: Boolean? = null
): IntArray {
    // Null flags are left out. True adds the attribute, and false adds its negation, which
    // StateListDrawable reads as "must not be in this state". For example, pressed = true with
    // enabled = false gives [state_pressed, -state_enabled].
    return mutableListOf<Int>().apply {
        pressed?.let {
            this += if (pressed) {
                android.R.attr.state_pressed
            } else -android.R.attr.state_pressed
        }

        enabled?.let {
            this += if (enabled) {
                android.R.attr.state_enabled
            } else -android.R.attr.state_enabled
        }

        checked?.let {
            this += if (checked) {
                android.R.attr.state_checked
            } else -android.R.attr.state_checked
        }

        selected?.let {
            this += if (selected) {
                android.R.attr.state_selected
            } else -android.R.attr.state_selected
        }
    }.let {
        // With no flags given, the wild card matches every state, which makes that item a
        // fallback.
        if (it.isEmpty()) StateSet.WILD_CARD else it.toIntArray()
    }
}

fun StateListDrawable.addStateItem(
    pressed: Boolean? = null,
    enabled: Boolean? = null,
    checked: Boolean? = null,
    selected: Boolean? = null,
    block: () -> Drawable
) {
    // The block runs once, straight away, when the item is added.
    addState(toStateSet(pressed, enabled, checked, selected), block())
}

inline fun stateList(init: StateListDrawable.() -> Unit): StateListDrawable {
    return StateListDrawable().apply(init)
}
