package com.allalix.fudao.v4.classroom

import android.graphics.Rect
import liveroom.Whiteboard

/**
 * 停靠区域操作
 * destroy 销毁时不需要传递坐标
 * create 时传递坐标
 * update 时传递位置和大小
 * @param dockId Id
 * @param rect 坐标或大小
 */
class DockAction(
      val dockId: Int,
      val rect: Rect? = null
    , val action: Whiteboard.DockAction = Whiteboard.DockAction.Destroy
) {
    /**
     * False for a destroy action built with the default rect.
     */
    fun hasRect() = rect != null
}
