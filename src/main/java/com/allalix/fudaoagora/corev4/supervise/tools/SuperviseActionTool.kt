/*
 * Places an action icon in the toolbar and passes each tap to a callback set by its owner. While
 * no callback is set, taps do nothing.
 */
package com.allalix.fudaoagora.corev4.supervise.tools

import android.view.View
import com.quabetra.DrawableRes
import com.allalix.fudaoagora.corev4.fudao.tools.BaseTool
import com.allalix.hfs.fudao.mvp.BaseActivity

class SuperviseActionTool(activity: BaseActivity) : BaseTool(activity) {

    private var onClickAction: (() -> Unit)? = null
    private val iconView: View = createToolView(activity, DrawableRes.ic_tool_action)
    override fun getToolView(): View? = iconView

    fun setOnClickAction(callback: (() -> Unit)?) {
        onClickAction = callback
    }


    override fun onClick(v: View) {
        onClickAction?.invoke()
    }

}
