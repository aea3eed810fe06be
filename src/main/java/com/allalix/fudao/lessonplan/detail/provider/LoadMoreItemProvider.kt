/*
 * Binds the load-more row, whose entity wraps another PackageDetailMultipleEntity whose type picks
 * the click behavior. For a curriculum-planning inner entity, a click copies its
 * PackagePlanLoadMoreContainer into the shared PackagePlanLoadMoreHolder. It then opens the plan
 * list, either as an activity or as a fragment posted on the event bus, depending on the data
 * source. Any other type only shows a toast.
 */
package com.allalix.fudao.lessonplan.detail.provider

import android.widget.TextView
import android.widget.Toast
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.google.gson.reflect.TypeToken
import com.allalix.fudao.common.event.PackagePlanListFragmentEvent
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.network.GsonHolder
import com.allalix.fudao.lessonplan.planlist.LessonPlanListActivity
import com.allalix.fudao.lessonplan.planlist.LessonPlanListFragment
import com.allalix.fudao.lessonplan.planlist.PackagePlanLoadMoreHolder
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PackagePlanLoadMoreContainer
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.entities.PackageDetailItemType
import com.allalix.hfs.fudao.datasource.repositories.entities.PackageDetailMultipleEntity
import org.jetbrains.anko.startActivity
import org.kodein.di.direct
import org.kodein.di.generic.instance

class LoadMoreItemProvider : BaseItemProvider<PackageDetailMultipleEntity, BaseViewHolder>() {
    /**
     * The subclass captures the generic type, so Gson can deserialize into
     * PackagePlanLoadMoreContainer.
     */
    class PlanLoadMoreContainerTypeToken : TypeToken<PackagePlanLoadMoreContainer>()

    /**
     * Resolved once from the Kodein module when the provider is created.
     */
    private val dataSource: DataSource = DataSourceKodeinHolder.module.direct.instance()

    override fun convert(helper: BaseViewHolder, data: PackageDetailMultipleEntity, position: Int) {
        /**
         * When the outer typeEntity is not a PackageDetailMultipleEntity, this bind attaches no
         * click handler to the label.
         */
        val entity = data.typeEntity as? PackageDetailMultipleEntity
        if (entity != null) {
            val tv = helper.getView<TextView>(LessonIds.loadMore)
            when (entity.type) {
                PackageDetailItemType.CURRICULUM_PLANNING -> {
                    tv.onClick {
                        // Read at click time from the entity captured by this bind.
                        val container = (entity.typeEntity as? PackagePlanLoadMoreContainer)
                        val holder = PackagePlanLoadMoreHolder.instance
                        // The Gson round trip stores a new object rebuilt from the container's
                        // JSON; a null container serializes to "null" and reads back as null.
                        holder.container = GsonHolder.gson.fromJson(GsonHolder.gson.toJson(container), PlanLoadMoreContainerTypeToken().type)
                        // The holder is written before either navigation step runs.
                        if (dataSource.isActivityMode()) {
                            mContext.startActivity<LessonPlanListActivity>()
                        } else {
                            EventBus.post(PackagePlanListFragmentEvent(LessonPlanListFragment(), "LessonPlanListFragment"))
                        }
                    }
                }
                else -> tv.onClick {
                    Toast.makeText(mContext, "未知类型", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun layout(): Int = LessonLayouts.itemLoadMore

    override fun viewType(): Int = PackageDetailItemType.LOAD_MORE.type
}
