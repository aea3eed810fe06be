/*
 * After each edit, rewrites the field to its digits only, in groups of four separated by single
 * spaces, and moves the cursor to the end.
 */
package com.allalix.fudao.bussiness.refund

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Shows a bank card number in groups of four digits.
 */
class CardIdWatcher(private val editText: EditText) : TextWatcher {
    /**
     * setText fires afterTextChanged again; this flag makes that nested call return at once
     * instead of recursing.
     */
    private var formatting = false

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        if (formatting) return
        // Non-digits are dropped first: "62220212a345" becomes "6222 0212 345".
        val grouped = s.toString().filter { it.isDigit() }.chunked(4).joinToString(" ")
        // Text that is already grouped is left alone, which ends the cycle after one rewrite.
        if (grouped != s.toString()) {
            formatting = true
            editText.setText(grouped)
            // The cursor always jumps to the end, even after an edit in the middle.
            editText.setSelection(grouped.length)
            formatting = false
        }
    }
}
