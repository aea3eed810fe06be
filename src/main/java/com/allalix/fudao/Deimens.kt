/*
 * Holds pixel sizes for fixed dip values, converted lazily with a Context taken from DI.
 */
package com.allalix.fudao

import android.annotation.SuppressLint
import android.content.Context
import com.allalix.hfs.fudao.datasource.di.di
import org.jetbrains.anko.dip
import org.kodein.di.direct
import org.kodein.di.generic.instance

@SuppressLint("StaticFieldLeak")
object Deimens {
    val context: Context = di().direct.instance()
    /**
     * Anko's dip multiplies by screen density and truncates, so a density of 2.0 gives 10 pixels.
     */
    val d5: Int by lazy { context.dip(5) }
    val d8: Int by lazy { context.dip(8) }
    val d10: Int by lazy { context.dip(10) }
    val d20: Int by lazy { context.dip(20) }
    val d30: Int by lazy { context.dip(30) }
    val d40: Int by lazy { context.dip(40) }
}
