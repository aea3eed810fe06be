/*
 * Holds the room's current scale for ScaleProvider readers, changed through setScale, along with a
 * context, a handler, a cache and a single-thread executor.
 */
package com.allalix.fudao.v4.classroom

import android.content.Context
import android.os.Handler
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class RoomScaleHolder(
    val context: Context,
    val handler: Handler,
    val classCache: ClassCache,
    scale: Float = 1f
) : ScaleProvider {

    /**
     * Volatile, so a scale set on one thread is seen by getScale on another.
     */
    @Volatile
    private var currentScale: Float = scale

    override fun getScale(): Float = currentScale

    fun setScale(scale: Float) {
        currentScale = scale
    }

    val executor: ExecutorService = Executors.newSingleThreadExecutor()

}
