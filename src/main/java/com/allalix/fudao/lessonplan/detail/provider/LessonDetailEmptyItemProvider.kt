/*
 * Supplies the layout and view type for the empty lesson-detail row; the row is shown from its
 * layout alone.
 */
package com.allalix.fudao.lessonplan.detail.provider

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.hfs.fudao.datasource.repositories.entities.PackageDetailItemType
import com.allalix.hfs.fudao.datasource.repositories.entities.PackageDetailMultipleEntity

class LessonDetailEmptyItemProvider : BaseItemProvider<PackageDetailMultipleEntity, BaseViewHolder>() {
    override fun layout(): Int = LessonLayouts.itemLessonDetailEmpty

    override fun viewType(): Int = PackageDetailItemType.LESSON_DETAIL_EMPTY.type

    /**
     * Binding does nothing: the entity is ignored, whatever it holds.
     */
    override fun convert(helper: BaseViewHolder, data: PackageDetailMultipleEntity, position: Int) = Unit
}
