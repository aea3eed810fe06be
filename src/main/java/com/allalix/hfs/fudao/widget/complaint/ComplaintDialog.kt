/*
 * Builds its views in onCreate from the complaint layout and wires the submit text as the dialog's
 * only action. The callback runs inside the click, before dismiss, so it sees the dialog still
 * showing.
 */
package com.allalix.hfs.fudao.widget.complaint

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import com.allalix.hfs.fudao.R

/**
 * 投诉弹窗：选投诉类型、写投诉内容，提交时把类型和内容交给 onSubmit 并关闭。内容为空不能提交。
 */
class ComplaintDialog(context: Context, private val onSubmit: (type: String, content: String) -> Unit) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_complaint)
        val typeGroup = findViewById<RadioGroup>(R.id.complaintTypeGroup)
        val contentEt = findViewById<EditText>(R.id.complaintContentEt)
        findViewById<TextView>(R.id.complaintSubmitTv).setOnClickListener {
            // Content made only of spaces trims to empty and is refused with a toast; the dialog
            // stays open and onSubmit is not called.
            val content = contentEt.text.toString().trim()
            if (content.isEmpty()) {
                Toast.makeText(context, R.string.kefu_complaint_hint, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The type handed on is the checked button's visible text, not its id; a button must
            // be checked here, since checkedRadioButtonId is -1 when none is.
            val type = findViewById<RadioButton>(typeGroup.checkedRadioButtonId).text.toString()
            onSubmit(type, content)
            dismiss()
        }
    }
}
