/*
 * Turns optional pressed, enabled, checked and selected flags into Android state sets, then uses
 * them to add items to a StateListDrawable or to a StateColorListBuilder that becomes a
 * ColorStateList. A null flag leaves that state unconstrained. The framework picks the first item
 * whose set matches, so specific items should be added before general ones.
 */
package com.allalix.fudaoutil.extensions.resource.drawable

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.StateSet

/**
 *    desc   : 构建stateSet
 */
fun stateSetOf(pressed: Boolean?,
               enabled: Boolean?,
               checked: Boolean?,
               selected: Boolean?): IntArray {
    // True adds the attribute and false adds its negation, which requires that state to be off;
    // for example pressed = true and enabled = false give [state_pressed, -state_enabled].
    val stateSet = ArrayList<Int>()
    if (pressed != null) {
        stateSet.add(if (pressed) android.R.attr.state_pressed else -android.R.attr.state_pressed)
    }
    if (enabled != null) {
        stateSet.add(if (enabled) android.R.attr.state_enabled else -android.R.attr.state_enabled)
    }
    if (checked != null) {
        stateSet.add(if (checked) android.R.attr.state_checked else -android.R.attr.state_checked)
    }
    if (selected != null) {
        stateSet.add(if (selected) android.R.attr.state_selected else -android.R.attr.state_selected)
    }
    // With every flag null the wildcard matches any state, so such an item acts as the fallback.
    return if (stateSet.isEmpty()) {
        StateSet.WILD_CARD
    } else {
        stateSet.toIntArray()
    }
}

/**
 *    desc   : 构建ColorStateList
 */
fun buildColorStateList(init: StateColorListBuilder.() -> Unit): ColorStateList {
    val p = StateColorListBuilder().apply(init)
    // Both arrays come from lists filled in step, so each color stays at the same index as its
    // state set.
    return ColorStateList(p.getStateSets(), p.getColors())
}

/**
 *    desc   : 给StateListDrawable增加一个Item
 */
fun StateListDrawable.addStateItem(pressed: Boolean? = null,
                                   enabled: Boolean? = null,
                                   checked: Boolean? = null,
                                   selected: Boolean? = null,
                                   block: () -> Drawable) =
        this.addState(stateSetOf(pressed, enabled, checked, selected), block())


/**
 *    desc   : 给StateColorListBuilder增加一个Item
 */
fun StateColorListBuilder.addColorItem(color: Int, pressed: Boolean? = null,
                                       enabled: Boolean? = null,
                                       checked: Boolean? = null,
                                       selected: Boolean? = null) =
        this.addState(color, stateSetOf(pressed, enabled, checked, selected))

/**
 *    desc   : 建立一个StateListDrawable
 */
fun buildStateListDrawable(init: StateListDrawable.() -> Unit) = StateListDrawable().apply(init)
