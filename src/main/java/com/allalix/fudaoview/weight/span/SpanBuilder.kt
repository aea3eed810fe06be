/*
 * Runs init on a new root node and returns the assembled text.
 */
package com.allalix.fudaoview.weight.span

inline fun build(init: SpanWithChildren.() -> Unit): CharSequence {
    val root = SpanWithChildren()
    root.init()
    return root.buildSpannable()
}
