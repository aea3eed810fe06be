/*
 * Exposes a few color ints, each resolved once from the application Context taken from Kodein DI.
 */
package com.allalix.fudao

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.content.ContextCompat
import com.quabetra.ColorRes
import com.allalix.hfs.fudao.datasource.di.di
import org.kodein.di.direct
import org.kodein.di.generic.instance

@SuppressLint("StaticFieldLeak")
object Colors {
    /**
     * The context is resolved when Colors is first touched, so DI must already be set up before
     * any color is read.
     */
    val context: Context = di().direct.instance()
    /**
     * Each color is looked up on its first read and cached after that.
     */
    val c01: Int by lazy { ContextCompat.getColor(context, ColorRes.c01) }
    val c02: Int by lazy { ContextCompat.getColor(context, ColorRes.c02) }
    val c03: Int by lazy { ContextCompat.getColor(context, ColorRes.c03) }
    val c04: Int by lazy { ContextCompat.getColor(context, ColorRes.c04) }
    val r12: Int by lazy { ContextCompat.getColor(context, ColorRes.r12) }
    val b01: Int by lazy { ContextCompat.getColor(context, ColorRes.b01) }
}
