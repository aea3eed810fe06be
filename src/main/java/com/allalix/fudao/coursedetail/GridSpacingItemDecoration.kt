package com.allalix.fudao.coursedetail

import android.content.Context
import org.jetbrains.anko.dip

/**
 * The spacing of a course detail's grid of three icons.
 */
class GridSpacingItemDecoration(context: Context) :
        com.allalix.fudaoview.weight.GridSpacingItemDecoration(3, context.dip(20), context.dip(12), false)
