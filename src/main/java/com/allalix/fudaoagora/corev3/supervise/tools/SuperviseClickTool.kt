/*
 * A palette toolbar button that forwards each tap to the callback given to setOnClick. When no
 * callback is set, a tap does nothing.
 */
package com.allalix.fudaoagora.corev3.supervise.tools

import android.view.View
import com.quabetra.R
import com.allalix.fudaoagora.corev3.fudao.tools.BaseTool
import com.allalix.hfs.fudao.mvp.BaseActivity

class SuperviseClickTool(activity: BaseActivity) : BaseTool(activity) {

    private var toolView: View? = createImageView(activity, R.drawable.selector_palette_empty_click)
    private var onClick: (() -> Unit)? = null

    override fun createView(): View? {
        return toolView
    }

    override fun onClick(view: View) {
        onClick?.invoke()
    }

    fun setOnClick(callback: (() -> Unit)?) {
        onClick = callback
    }

    /**
     * Replaces the view that createView returns from then on.
     */
    override fun showGuide(view: View?) {
        toolView = view
    }
}
