/*
 * Provides an input panel for a remark of at most 150 characters, with a live character counter,
 * and sends the text through OnSendListener. show makes the panel visible, focuses the field and
 * opens the soft keyboard. Sending, from the send button or the keyboard, reads the text, hides
 * the keyboard and the panel, and then calls the listener. hide clears the field only when the
 * panel is visible.
 */
package com.allalix.fudaoagora.core.supervise.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import com.res.LayoutIds
import kotlinx.android.synthetic.main.layout_remark_input_view.view.*

class RemarkInputView : RelativeLayout {

    // Set at the end of the constructor; the click and editor listeners that use it only run
    // later, on user events.
    private lateinit var mImm: InputMethodManager

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Shows the length against the same 150 limit that the LengthFilter enforces, for
            // example 42/150.
            textCountTv.text = "${s.length}/150"
        }

        override fun afterTextChanged(s: Editable) {
        }

    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        LayoutInflater.from(context).inflate(LayoutIds.layout_remark_input_view, this, true)
        sendTv.setOnClickListener {
            sendMessage()
        }
        editView.filters = arrayOf(InputFilter.LengthFilter(150))
        editView.addTextChangedListener(textWatcher)
        closeIv.setOnClickListener {
            hide()
            // hide runs first, and then the keyboard is closed using the field's window token.
            mImm.hideSoftInputFromWindow(editView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
        // Both the key-down and the key-up Enter events are consumed, but only key-up sends, so
        // one press sends once. An IME send action with no event sends at once.
        editView.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                // For a key event, sending happens when the key is released
                if (event != null) {
                    if (event.action == KeyEvent.ACTION_UP)
                        sendMessage()
                    true
                } else {
                    sendMessage()
                    true
                }
            } else false
        }

        mImm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    private fun sendMessage() {
        // The text must be read before hide, because hide clears the field.
        val msg = editView.text.toString()
        mImm.hideSoftInputFromWindow(editView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        hide()
        // If no listener is set, the message is dropped once the panel closes.
        sendListener?.onSend(msg)
    }

    private var sendListener: OnSendListener? = null

    fun getEditView(): EditText {
        return editView
    }

    fun setOnSendMessageListener(listener: OnSendListener) {
        this.sendListener = listener
    }

    fun hide() {
        // When the panel is already gone, hide does nothing, so the field is not cleared or
        // unfocused again.
        if (visibility == VISIBLE) {
            editView.setText("")
            editView.clearFocus()
            visibility = View.GONE
        }
    }

    fun show() {
        visibility = View.VISIBLE
        editView.requestFocus()
        mImm.showSoftInput(editView, 0)
    }

    interface OnSendListener {
        fun onSend(message: String)
    }
}
