/*
 * Works the new interface's chat panel through its views, as a user does. open taps the chat tool.
 * send taps the pre-send field, fills the EditText of the dialog that appears and presses its
 * positive button. lines reads the message texts from the list. The main looper is idled after
 * each tap, so posted UI work has run before the next step looks at the views.
 */
package com.allalix.fudaoagora.corev4.newui

import android.app.AlertDialog
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.allalix.fudaoagora.corev4.newui.fudao.NewUIFudaoActivity
import com.quabetra.ResourceIds
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The new interface's chat panel, used as a user uses it. */
object NewUIChatPanel {

    /** Opens the panel from the chat tool. */
    fun open(classroom: NewUIFudaoActivity) {
        classroom.findViewById<View>(ResourceIds.chatToolIv).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Types [text] into the panel's input and sends it. */
    fun send(classroom: NewUIFudaoActivity, text: String) {
        classroom.chatFragment.view!!.findViewById<View>(ResourceIds.preSendMessageTv).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog must be the one the tap above just showed; the latest AlertDialog is taken.
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // The input is found by searching the dialog's view tree rather than by an id.
        editText(dialog.window!!.decorView)!!.setText(text)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The lines the panel shows. */
    fun lines(classroom: NewUIFudaoActivity): List<String> {
        // Returns an empty list while the chat fragment has no view. Only rows the RecyclerView
        // currently holds as children are read.
        val list = classroom.chatFragment.view?.findViewById<RecyclerView>(ResourceIds.msgListRv) ?: return emptyList()
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(ResourceIds.msgContentTv).text.toString() }
    }

    /**
     * Depth-first search that returns the first EditText in the tree, or null when there is none.
     */
    private fun editText(view: View): EditText? = when (view) {
        is EditText -> view
        is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { editText(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }
}
