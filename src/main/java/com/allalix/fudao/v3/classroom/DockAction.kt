/*
 * Carries a dock id, optional bounds and an action for Dock; the action defaults to Destroy.
 */
package com.allalix.fudao.v3.classroom

import android.graphics.Rect
import liveroom.Whiteboard

class DockAction(val dockId: Int, val bounds: Rect? = null, val action: Whiteboard.DockAction = Whiteboard.DockAction.Destroy) {

    val hasBounds: Boolean
        get() = bounds != null
}
