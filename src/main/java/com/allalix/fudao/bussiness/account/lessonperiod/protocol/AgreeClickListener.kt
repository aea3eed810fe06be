package com.allalix.fudao.bussiness.account.lessonperiod.protocol

import android.content.Context
import android.view.View
import com.allalix.yxsp.YxSP
import com.allalix.hfs.fudao.datasource.di.DataSourceDi
import org.kodein.di.KodeinAwareKt
import org.kodein.di.TypesKt

class AgreeClickListener(val dialog: LessonProtocolDialog, private val context: Context) :
    (View) -> Unit {
    override fun invoke(it: View) {
        // Remember that the user accepted the protocol
        (KodeinAwareKt.a(DataSourceDi.di()).a().a(TypesKt.a(YxSpTypeToken()), null) as YxSP)
            .putBoolean("KEY_SHOW_THE_LESSON_PROTOCOL_DIALOG", true)
        // The flag is stored before the dialog closes, and okCallback runs only after dismissal.
        dialog.dismiss()
        dialog.okCallback()
    }
}
