/*
 * A Builder collects the address lines, the modify button's text and listener, and the confirm and
 * cancel listeners. create then inflates the layout, fills it and wires it to a new AddressDialog,
 * which adds nothing to Dialog.
 */
package com.allalix.fudao.widget

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.allalix.fudao.R

/**
 * Shows the shipping address a purchase will be sent to, with confirm, cancel and a button to
 * change the address.
 */
class AddressDialog(context: Context) : Dialog(context) {

    class Builder(private val context: Context) {
        private var positiveListener: DialogInterface.OnClickListener? = null
        private var negativeListener: DialogInterface.OnClickListener? = null
        /**
         * Text fields that are never set show empty text.
         */
        private var modifyText = ""
        private var modifyListener: View.OnClickListener? = null
        private var name = ""
        private var phone = ""
        private var address = ""

        fun setPositiveListener(listener: DialogInterface.OnClickListener) = apply { positiveListener = listener }

        fun setNegativeListener(listener: DialogInterface.OnClickListener) = apply { negativeListener = listener }

        fun setAddress(name: String, phone: String, address: String) = apply {
            this.name = name
            this.phone = phone
            this.address = address
        }

        fun setModifyButton(text: String, listener: View.OnClickListener) = apply {
            modifyText = text
            modifyListener = listener
        }

        /**
         * Each call inflates a fresh view and makes a fresh dialog, which is returned without
         * being shown.
         */
        fun create(): AddressDialog {
            val dialog = AddressDialog(context)
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_address, null)
            view.findViewById<TextView>(R.id.nameTv).text = name
            view.findViewById<TextView>(R.id.phoneTv).text = phone
            view.findViewById<TextView>(R.id.addressTv).text = address
            view.findViewById<Button>(R.id.modifyBtn).apply {
                text = modifyText
                // When setModifyButton was never called, the listener is null, so the button shows
                // empty text and does nothing when tapped.
                setOnClickListener(modifyListener)
            }
            // Neither button dismisses the dialog on its own. The listener gets the dialog and
            // BUTTON_POSITIVE or BUTTON_NEGATIVE, and must close the dialog itself.
            view.findViewById<View>(R.id.confirmBtn).setOnClickListener {
                positiveListener?.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
            }
            view.findViewById<View>(R.id.cancelBtn).setOnClickListener {
                negativeListener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
            }
            dialog.setContentView(view)
            return dialog
        }
    }
}
