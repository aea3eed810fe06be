/*
 * Gives the pen tool a popup that lists the choices as coloured rows. Clicking a row calls choose
 * and then closes the popup. choose either turns the whiteboard eraser on, or turns it off and
 * sets the paint colour. A click on the tool icon toggles the popup, and destroy closes it.
 */
package com.allalix.fudaoagora.corev4.fudao.tools

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.quabetra.DrawableRes
import com.allalix.fudao.log.EventCollector
import com.allalix.fudao.v4.classroom.ClassSession
import com.allalix.fudaoutil.extensions.view2.dp

/**
 * The pen: a click opens its choices, the colours of the pen and the eraser; the board then draws
 * or erases with what was chosen.
 */
class SettingTool(activity: Activity, private val classSession: ClassSession) : BaseTool(activity) {

    /**
     * setToolView can replace the icon, and getToolView returns whichever view is current.
     */
    private var rootView: View = createIconView(activity, DrawableRes.ic_tool_pen)

    /**
     * The list order is the order of the rows; the single null entry is the eraser.
     */
    private val choices = listOf(
        "黑色" to Color.BLACK,
        "红色" to Color.RED,
        "蓝色" to 0xFF3C8CE7.toInt(),
        "橡皮擦" to null
    )

    /**
     * Built on the first click. The row listeners refer to popup, but they only run after this
     * initializer has finished.
     */
    private val popup: PopupWindow by lazy {
        val content = LinearLayout(hostActivity).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            choices.forEach { (label, color) ->
                addView(TextView(hostActivity).apply {
                    text = label
                    gravity = Gravity.CENTER
                    // The eraser row has no colour, so it is drawn in dark gray.
                    setTextColor(color ?: Color.DKGRAY)
                    setPadding(0, hostActivity.dp(8).toInt(), 0, hostActivity.dp(8).toInt())
                    setOnClickListener {
                        choose(color)
                        popup.dismiss()
                    }
                })
            }
        }
        // 80 dp wide; the height wraps the four rows.
        PopupWindow(content, hostActivity.dp(80).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT, true)
    }

    /**
     * A colour draws with the pen in it; null erases.
     */
    fun choose(color: Int?) {
        if (color == null) {
            // Only the eraser choice is tracked.
            EventCollector.track("course_skjm_Bxpc")
            classSession.whiteboard.setEraserState(true)
        } else {
            // The eraser is switched off before the colour is set, so choosing a colour after
            // erasing draws again.
            classSession.whiteboard.setEraserState(false)
            classSession.whiteboard.setPaintColor(color)
        }
    }

    override fun getToolView(): View = rootView

    override fun setToolView(view: View) {
        rootView = view
    }

    override fun onToolClick(view: View) {
        if (popup.isShowing) {
            popup.dismiss()
        } else {
            // The drop-down starts at the tool's bottom-left. The x shift of view.width moves it
            // beside the tool, and the y shift of -view.height lines up the tops.
            popup.showAsDropDown(view, view.width, -view.height)
        }
    }

    override fun destroy() {
        // A popup left open would outlive the classroom window.
        if (popup.isShowing) popup.dismiss()
    }
}
