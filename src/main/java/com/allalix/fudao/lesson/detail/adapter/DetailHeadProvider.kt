package com.allalix.fudao.lesson.detail.adapter

import com.allalix.fudao.lesson.R
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider

/**
 * The lesson detail's head: the lesson's name, its teacher (and which lesson it is) and its time.
 */
class DetailHeadProvider : BaseItemProvider<LessonDetailMultiEntry, BaseViewHolder>() {

    override fun viewType(): Int = LessonDetailMultiEntry.TYPE_DETAIL_HEAD

    override fun layout(): Int = R.layout.item_lesson_detail_head

    override fun convert(helper: BaseViewHolder, data: LessonDetailMultiEntry, position: Int) {
        val info = data.entry as DetailHeaderInfo
        helper.setText(R.id.lessonNameTv, info.lessonName)
                .setText(R.id.teacherNameTv, info.teacherName)
                .setText(R.id.lessonTimeTv, info.lessonTime)
    }
}
