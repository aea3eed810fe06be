package com.allalix.fudao.bussiness.launch

import android.content.DialogInterface
import android.view.KeyEvent

/**
 * Consumes the back key so the dialog cannot be closed with it.
 */
class BackKeyListener : DialogInterface.OnKeyListener {
    /**
     * Consumes both down and up back events. Other keys pass through.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean = keyCode == KeyEvent.KEYCODE_BACK
}
