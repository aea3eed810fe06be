/*
 * Handles a click on the protocol dialog's agree action. It gets a YxSP instance from Kodein
 * through YxSpTypeToken, saves true under the dialog flag key, then closes the dialog and runs its
 * okCallback.
 */
package com.allalix.fudao.bussiness.account.lessonperiod.protocol

import android.content.Context
import android.view.View
import com.allalix.fudao.lessonplan.protocal.PackageProtocolDialog
import com.allalix.yxsp.YxSP
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import org.kodein.di.TT
import org.kodein.di.direct

class AgreeClickListener(val dialog: PackageProtocolDialog, private val context: Context) :
    (View) -> Unit {
    override fun invoke(it: View) {
        // Remember that the user accepted the protocol
        DataSourceKodeinHolder.module.direct.Instance(TT(YxSpTypeToken()))
            .putBoolean("KEY_SHOW_THE_LESSON_PROTOCOL_DIALOG", true)
        // The dialog is dismissed first, so okCallback runs only after it has closed.
        dialog.dismiss()
        dialog.okCallback()
    }
}
