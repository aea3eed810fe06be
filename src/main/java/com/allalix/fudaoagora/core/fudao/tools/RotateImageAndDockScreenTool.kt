/*
 * Shows a popup menu with two actions, docking the screen and rotating an image, next to the
 * tool's icon. The two actions run the callbacks passed to the constructor. The popup is built on
 * its first use. After that, each tool click shows the same popup again at the icon's current
 * position.
 */
package com.allalix.fudaoagora.core.fudao.tools

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quabetra.DrawableIds
import com.quabetra.LayoutIds
import com.quabetra.ViewIds
import com.allalix.fudao.palette.view.AnchorPopupWindow
import com.allalix.fudaoutil.extensions.screenWidth

class RotateImageAndDockScreenTool(activity: Activity,
                              private val onDockScreenClick: () -> Unit,
                              private val onRotateImageClick: () -> Unit) : BaseTool(activity) {
    /**
     * Starts as an icon view made from a fixed drawable; setAnchorView can replace it.
     */
    private var anchorView: View? =  createIconView(activity, DrawableIds.connectclass_icon_jieping)

    private val popWindow by lazy {
        AnchorPopupWindow().apply {
            val contentView = LayoutInflater.from(activity).inflate(LayoutIds.layout_screen_dock_or_image_rotate, null)
            // A single listener serves both menu entries. It picks the callback by the clicked
            // view's id, then closes the popup.
            val listener = object : View.OnClickListener {
                override fun onClick(view: View) {
                    val id = view.id
                    when (id) {
                        ViewIds.screenDockTv -> onDockScreenClick()
                        ViewIds.rotateImageTv -> onRotateImageClick()
                    }
                    dismiss()
                }
            }
            contentView.findViewById<View>(ViewIds.screenDockTv).setOnClickListener(listener)
            contentView.findViewById<View>(ViewIds.rotateImageTv).setOnClickListener(listener)
            setContentView(contentView)
            // The popup is always a third of the screen width; for example, 1080 px gives 360 px.
            width = activity.screenWidth() / 3
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            isOutsideTouchable = true
        }
    }

    override fun getAnchorView(): View? {
        return anchorView
    }

    override fun setAnchorView(view: View?) {
        anchorView = view
    }

    override fun onToolClick(view: View) {
        // The tool requires an anchor, so a null anchor throws here.
        val anchorView = getAnchorView()!!
        val location = IntArray(2)
        anchorView.getLocationInWindow(location)
        // Puts the popup's top-left corner at the icon's right edge, level with its top. For
        // example, an icon at x=20 with width 60 puts the popup at x=80.
        popWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0] + anchorView.width, location[1])
    }
}
