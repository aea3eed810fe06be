/*
 * Turns each stored QuestionElement into a Rect from its coordinates paired with the Content
 * parsed from courseDetailJson, the JSON addContentRect writes; a new Gson is made for each row.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import android.graphics.Rect
import com.google.gson.Gson
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Content
import com.allalix.hfs.fudao.datasource.channel.db.entities.QuestionElement
import io.reactivex.functions.Function

internal object QuestionRectMapper : Function<List<QuestionElement>, List<Pair<Rect, Content>>> {
    override fun apply(r: List<QuestionElement>) = r.map {
        Rect(it.left, it.top, it.right, it.bottom) to
                Gson().fromJson(it.courseDetailJson, Content::class.java)
    }

}
