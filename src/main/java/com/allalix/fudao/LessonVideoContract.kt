/*
 * Declares the MVP contract for lesson videos. The presenter loads videos for a MiniClassParam,
 * and the view receives a ClassInfo list plus a separate size value.
 */
package com.allalix.fudao

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ClassInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.MiniClassParam

interface LessonVideoContract {
    interface View : BaseView<Presenter> {
        fun showVideo(classInfos: MutableList<ClassInfo>)
        fun showVideoSize(size: Int)
    }

    interface Presenter : BasePresenter<View> {
        fun loadVideos(miniClassParam: MiniClassParam)
    }
}
