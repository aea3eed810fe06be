/*
 * Click span that forwards a tap to its listener together with the Latex it wraps.
 */
package com.allalix.latex

import android.text.style.ClickableSpan
import android.view.View

class LatexClickableSpan(
        private val listener: LatexClickListener,
        private val latex: Latex
) : ClickableSpan() {
    override fun onClick(view: View) {
        listener.onLatexClick(latex)
    }
}
