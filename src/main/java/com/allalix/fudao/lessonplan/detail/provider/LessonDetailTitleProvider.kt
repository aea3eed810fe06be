/*
 * Supplies the package detail list's static title row: the adapter routes entities of the
 * LESSON_DETAIL_TITLE type here and inflates the title layout without binding any data.
 */
package com.allalix.fudao.lessonplan.detail.provider

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.hfs.fudao.datasource.repositories.entities.PackageDetailItemType
import com.allalix.hfs.fudao.datasource.repositories.entities.PackageDetailMultipleEntity

class LessonDetailTitleProvider  : BaseItemProvider<PackageDetailMultipleEntity, BaseViewHolder>() {
    override fun layout(): Int {
        return LessonLayouts.itemLessonDetailTitle
    }

    /**
     * Items reporting any other type are handled by other providers.
     */
    override fun viewType(): Int = PackageDetailItemType.LESSON_DETAIL_TITLE.type

    override fun convert(helper: BaseViewHolder, data: PackageDetailMultipleEntity, position: Int) {
        // The title row is static and binds no data.
    }
}
