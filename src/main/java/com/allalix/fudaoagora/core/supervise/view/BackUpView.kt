/*
 * Shows a remark panel with a close icon and an edit button, and passes taps on to callbacks the
 * host sets. setRemark fills the text view, using a placeholder in a muted colour when the remark
 * is empty and choosing the button label to match. Tapping the edit button or the remark area
 * reads the text back, turns the placeholder into an empty string, and passes the result to the
 * edit callback. Taps made before a callback is set do nothing.
 */
package com.allalix.fudaoagora.core.supervise.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.res.ColorIds
import com.res.LayoutIds
import com.allalix.hfs.fudao.extensions.view.onClick
import kotlinx.android.synthetic.main.layout_backup_view.view.*

class BackUpView : RelativeLayout {

    private var closeAction: (() -> Unit)? = null
    // Receives the current remark, or an empty string when only the placeholder is shown.
    private var editAction: ((String) -> Unit)? = null

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context)
    }

    fun setOnCloseAction(action: () -> Unit) {
        closeAction = action
    }

    fun setOnEditAction(action: (String) -> Unit) {
        editAction = action
    }

    fun setRemark(remark: String) {
        if (remark.isEmpty()) {
            // initView compares against this same literal, so changing it here also means changing
            // both checks there.
            remarkContentTv.text = "请输入内容"
            remarkContentTv.setTextColor(context.resources.getColor(ColorIds.c24))
        } else {
            remarkContentTv.text = remark
            remarkContentTv.setTextColor(context.resources.getColor(ColorIds.c01))
        }

        if (remark.isEmpty()) {
            editBtn.text = "填写"
        } else {
            editBtn.text = "修改"
        }
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(LayoutIds.layout_backup_view, this, true)
        closeIv.onClick {
            closeAction?.invoke()
        }

        editBtn.onClick {
            // The placeholder text stands for an empty remark
            val content = remarkContentTv.text.toString().let {
                // The check compares text, so a remark that exactly matches the placeholder is
                // also passed on as empty.
                when (it) {
                    "请输入内容" -> ""
                    else -> it
                }
            }
            editAction?.invoke(content)
        }

        // Tapping the remark area does the same as the edit button, so either one starts editing
        // with the current text.
        remarkContentSv.onClick {
            val content = remarkContentTv.text.toString().let {
                when (it) {
                    "请输入内容" -> ""
                    else -> it
                }
            }
            editAction?.invoke(content)
        }
    }
}
