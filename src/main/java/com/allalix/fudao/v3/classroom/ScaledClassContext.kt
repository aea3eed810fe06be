/*
 * Bundles a context, handler, class cache and single-thread executor with a scale that getScale
 * returns.
 */
package com.allalix.fudao.v3.classroom

import android.content.Context
import android.os.Handler
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ScaledClassContext(val context: Context,
                         val handler: Handler,
                         val classCache: ClassCache,
                         scale: Float = 1f) : ScaleProvider {

    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Volatile so that a write on one thread reaches getScale on others.
     */
    @Volatile
    @JvmField
    var scale: Float = scale

    override fun getScale(): Float = scale
}
