/*
 * Sets each playback's name in a PlaybackInfo result to the result's lessonName in string form;
 * with null data or null playbacks nothing changes.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlaybackInfo

private object ReplayLessonNameSetterSecond : (HfsResult<PlaybackInfo>) -> Unit {
    override fun invoke(result: HfsResult<PlaybackInfo>) {
        val lessonName = result.data?.lessonName
        result.data?.playbacks?.forEach {
            it.name = lessonName.toString()
        }
    }
}
