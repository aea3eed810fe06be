/*
 * Dialog button listener that dismisses the clicked dialog, whichever button was pressed.
 */
package com.allalix.fudao.bussiness.account.cmbcpayment

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface, which: Int) {
    dialog.dismiss()
  }
}
