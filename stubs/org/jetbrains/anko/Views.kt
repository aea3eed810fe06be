// Stand-in for Anko commons and its SDK view properties (org.jetbrains.anko, not served by Maven):
// typed view lookup and the view properties the app sets.
package org.jetbrains.anko

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

inline fun <reified T : View> View.find(id: Int): T = findViewById(id)

inline fun <reified T : View> Activity.find(id: Int): T = findViewById(id)

const val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

var View.backgroundColor: Int
    get() = (background as? ColorDrawable)?.color ?: 0
    set(value) = setBackgroundColor(value)

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

/** Reads as the left padding; setting it pads all four sides. */
var View.padding: Int
    get() = paddingLeft
    set(value) = setPadding(value, value, value, value)
