/*
 * Turns each stored JudgeElement into a Rect from its four coordinates paired with its
 * imageNumber, keeping row order; loadRectIndexes applies it.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import android.graphics.Rect
import com.allalix.hfs.fudao.datasource.channel.db.entities.JudgeElement
import io.reactivex.functions.Function

internal object ImageRectMapper : Function<List<JudgeElement>, List<Pair<Rect, Int>>> {
    override fun apply(r: List<JudgeElement>) = r.map {
        Rect(it.left, it.top, it.right, it.bottom) to it.imageNumber
    }

}
