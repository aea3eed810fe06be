package com.allalix.fudaoutil.extensions.view

import android.text.TextWatcher
import android.widget.TextView

/**
 * Removes every text watcher added to the view (TextView keeps them in its mListeners list, which it
 * does not expose).
 */
fun TextView.clearTextChangeListeners() {
    val field = TextView::class.java.getDeclaredField("mListeners")
    field.isAccessible = true
    @Suppress("UNCHECKED_CAST")
    (field.get(this) as? MutableList<TextWatcher>)?.clear()
}
