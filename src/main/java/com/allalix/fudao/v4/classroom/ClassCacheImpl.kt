/*
 * Keeps per-class drawing and playback settings in a private YxSP store named by cacheName.
 * classId is added to every key, so several classes can share one store. Each getter falls back to
 * a fixed default when nothing has been saved.
 */
package com.allalix.fudao.v4.classroom

import android.content.Context
import android.graphics.Color
import com.allalix.yxsp.YxSP
import com.allalix.yxsp.yxsp

/**
 * 课程缓存入口
 * 本地课程信息存储于yxsp中
 * [classId]课程id
 * [context]上下文，[cacheName]缓存文件名称
 */
class ClassCacheImpl(classId: Int,
                     context: Context,
                     cacheName: String) : ClassCache {
    // 服务器最新opsId缓存key
    private val serverLastOpsIdKey = "key_server_last_ops_id_$classId"
    // 本地最新opsId缓存key
    private val localLastOpsIdKey = "key_local_last_ops_id_${classId}"
    private val paletteOffsetKey = "key_palette_offset_$classId"
    private val paletteContentBottomKey = "key_palette_content_bottom_$classId"
    // 是否开启封面缓存key
    private val drawFrontCoverKey = "key_is_draw_front_cover_$classId"
    private val penColorKey = "key_is_pen_color_$classId"
    private val penScaleKey = "key_is_pen_scale_$classId"
    private val eraserScaleKey = "key_is_eraser_scale_$classId"

    /**
     * Opened on first access, so no store is created until a setting is first read or written.
     */
    val yxsp: YxSP by lazy {
        context.yxsp(cacheName, Context.MODE_PRIVATE)
    }

    override fun setPageCount(pageSize: Int) {
        yxsp.putInt(localLastOpsIdKey, pageSize)
    }

    /**
     * Reads the key that setPageCount writes and returns -1 until a count has been saved.
     */
    override fun getPageIndex(): Int {
        return yxsp.getInt(localLastOpsIdKey, -1)
    }

    override fun setPageIndex(index: Int) {
        // Writes the same key that getOffsetY reads.
        yxsp.putInt(paletteContentBottomKey, index)
    }

    /**
     * Stored under drawFrontCoverKey and false until set.
     */
    override fun isMuted(): Boolean = yxsp.getBoolean(drawFrontCoverKey, false)

    override fun setMuted(value: Boolean) {
        yxsp.putBoolean(drawFrontCoverKey, value)
    }

    /**
     * Shares paletteOffsetKey with setVolume and returns 0 when unset.
     */
    override fun getVolume(): Int = yxsp.getInt(paletteOffsetKey, 0)

    override fun setZoomLevel(value: Int) {
        // Stored under serverLastOpsIdKey, which getZoomLevel reads back with -1 as the unset
        // value.
        yxsp.putInt(serverLastOpsIdKey, value)
    }

    override fun getZoomLevel(): Int = yxsp.getInt(serverLastOpsIdKey, -1)

    override fun setPaintColor(value: Int) {
        yxsp.putInt(penColorKey, value)
    }

    /**
     * Pen and eraser width scales default to 1f until a value is stored.
     */
    override fun getPaintWidthScale(): Float = yxsp.getFloat(penScaleKey, 1f)

    override fun setEraserWidthScale(value: Float) {
        yxsp.putFloat(eraserScaleKey, value)
    }

    override fun getEraserWidthScale(): Float = yxsp.getFloat(eraserScaleKey, 1f)

    override fun setVolume(value: Int) {
        yxsp.putInt(paletteOffsetKey, value)
    }

    /**
     * An unset colour reads as Color.BLACK.
     */
    override fun getPaintColor(): Int = yxsp.getInt(penColorKey, Color.BLACK)

    override fun setPaintWidthScale(value: Float) {
        yxsp.putFloat(penScaleKey, value)
    }

    override fun getOffsetY(): Int = yxsp.getInt(paletteContentBottomKey, 0)

}
