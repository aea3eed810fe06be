/*
 * Loads package plans from two service versions and maps each raw response through the mappers
 * above. For a plan detail it then rebuilds derived state in two ordered passes. The first pass
 * indexes the point snapshots by id plus level and attaches their typed resources (record videos,
 * pre and post videos, cards and notes). The second pass walks the book tree, filling periods,
 * progress and exam comments from that index. The list call does no post-processing.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.PackagePlanService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CardPreAfter
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ColorNote
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PackagePlanDetail
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PackagePlanResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.RecordVideo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.VideoPreAfter
import com.allalix.hfs.fudao.datasource.channel.api_v2.PackagePlanV2Service
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.PackagePlanDataSource
import com.allalix.hfs.fudao.datasource.processResult
import io.reactivex.Flowable
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Each service that is not passed in is fetched from the DI container when the repository is
 * built.
 */
class PackagePlanRepository(
        private val packagePlanService: PackagePlanService = DataSourceKodeinHolder.module.direct.instance(),
        private val packagePlanV2Service: PackagePlanV2Service = DataSourceKodeinHolder.module.direct.instance()
) : PackagePlanDataSource {

    override fun loadPackagePlanDetail(planId: String, packageId: String): Flowable<HfsResult<PackagePlanDetail>> {
        val resultFlowable = packagePlanService
                .getPackagePlanDetail(planId, packageId)
                .map(PackagePlanDetailMapper.instance)
        // This block rewrites the detail in place and hands back the same data object. The !!
        // means a result without data throws here.
        return resultFlowable.processResult(true) {
            val packagePlanDetail = it.data!!
            // The first pass must finish before the tree walk below, because that walk reads
            // pointMap for every node.
            packagePlanDetail.pointSnapshots.forEach { point ->
                // packagePlanDetail.pointMap 根据 point （id + level） 拿到对应的 pointSnapshot
                packagePlanDetail.pointMap[point.id.toString() + point.level] = point
                // In "同步" and "冲刺" modes only point-level snapshots get resources, and in "" mode
                // only chapter-level ones do. Any other mode still fills the map but attaches
                // nothing.
                when (packagePlanDetail.mode) {
                    "同步", "冲刺" -> {
                        if (point.level == "point") {
                            // A null or empty thirdInfo skips the snapshot, so the !! on the next
                            // line cannot hit null.
                            if ((!point.thirdInfo.isNullOrEmpty())) {
                                point.thirdInfo!!.forEach { thirdInfoItem ->
                                    if (thirdInfoItem.info.isNullOrEmpty()) {
                                        return@forEach
                                    }
                                    when (thirdInfoItem.type) {
                                        "record" -> {
                                            // Durations are scaled by 1000 before storage, so a
                                            // duration of 90 is stored as 90000.
                                            thirdInfoItem.info.forEach { info ->
                                                val recordVideo = RecordVideo(
                                                        info.id,
                                                        info.url,
                                                        info.name,
                                                        info.knowledgeId,
                                                        (info.duration * 1000).toLong(),
                                                        info.icon
                                                )
                                                point.recordVideos.add(recordVideo)
                                            }
                                        }
                                        "learningVideos" -> {
                                            thirdInfoItem.info.forEach { info ->
                                                if (info.scenes.contains("预习")) {
                                                    val videoPreAfter = VideoPreAfter(info.id, info.name, info.url, (info.duration * 1000).toLong(), info.icon)
                                                    point.viewPres.add(videoPreAfter)
                                                }
                                                if (info.scenes.contains("复习")) {
                                                    val videoPreAfter = VideoPreAfter(info.id, info.name, info.url, (info.duration * 1000).toLong(), info.icon)
                                                    point.viewAfters.add(videoPreAfter)
                                                }
                                            }
                                        }
                                        "card" -> {
                                            thirdInfoItem.info.forEach { info ->
                                                if (info.scenes.contains("预习")) {
                                                    // The same rule applies to cards: "预习" goes to
                                                    // cardPres, "复习" goes to cardAfters, and an entry
                                                    // can land in both.
                                                    val cardPreAfter = CardPreAfter(info.name, info.content, info.image)
                                                    point.cardPres.add(cardPreAfter)
                                                }
                                                if (info.scenes.contains("复习")) {
                                                    val cardPreAfter = CardPreAfter(info.name, info.content, info.image)
                                                    point.cardAfters.add(cardPreAfter)
                                                }
                                            }
                                        }
                                        "note" -> {
                                            thirdInfoItem.info.forEach { info ->
                                                val colorNote = ColorNote(info.id, info.url, info.name)
                                                point.colorNotes.add(colorNote)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    "" -> {
                        // This branch repeats the resource mapping above, but for chapter-level
                        // snapshots only.
                        if (point.level == "chapter") {
                            if ((!point.thirdInfo.isNullOrEmpty())) {
                                point.thirdInfo!!.forEach { thirdInfoItem ->
                                    if (thirdInfoItem.info.isNullOrEmpty()) {
                                        return@forEach
                                    }
                                    when (thirdInfoItem.type) {
                                        "record" -> {
                                            thirdInfoItem.info.forEach { info ->
                                                val recordVideo = RecordVideo(
                                                        info.id,
                                                        info.url,
                                                        info.name,
                                                        info.knowledgeId,
                                                        (info.duration * 1000).toLong(),
                                                        info.icon
                                                )
                                                point.recordVideos.add(recordVideo)

                                            }
                                        }
                                        "learningVideos" -> {
                                            thirdInfoItem.info.forEach { info ->
                                                if (info.scenes.contains("预习")) {
                                                    val videoPreAfter = VideoPreAfter(info.id, info.name, info.url, (info.duration * 1000).toLong(), info.icon)
                                                    point.viewPres.add(videoPreAfter)
                                                }
                                                if (info.scenes.contains("复习")) {
                                                    val videoPreAfter = VideoPreAfter(info.id, info.name, info.url, (info.duration * 1000).toLong(), info.icon)
                                                    point.viewAfters.add(videoPreAfter)
                                                }
                                            }
                                        }
                                        "card" -> {
                                            thirdInfoItem.info.forEach { info ->
                                                if (info.scenes.contains("预习")) {
                                                    val cardPreAfter = CardPreAfter(info.name, info.content, info.image)
                                                    point.cardPres.add(cardPreAfter)
                                                }
                                                if (info.scenes.contains("复习")) {
                                                    val cardPreAfter = CardPreAfter(info.name, info.content, info.image)
                                                    point.cardAfters.add(cardPreAfter)
                                                }
                                            }
                                        }
                                        "note" -> {
                                            thirdInfoItem.info.forEach { info ->
                                                val colorNote = ColorNote(info.id, info.url, info.name)
                                                point.colorNotes.add(colorNote)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The totals are built bottom-up, from service to point to chapter, so each level's
            // sums see values already set on its children.
            when (packagePlanDetail.mode) {
                "同步", "冲刺" -> {
                    // sum periods bottom-up and copy progress from the snapshots
                    packagePlanDetail.books.forEach {
                        it.points.forEach { chapter ->
                            chapter.child.forEach { point ->
                                point.child.forEach { service ->
                                    service.totalPeriod = service.period
                                    // A service with no snapshot gets 0 completed periods, the
                                    // progress "未学习" and an empty exam comment.
                                    val pointSnapshot = packagePlanDetail.pointMap[service.id.toString() + service.level]
                                    service.totalCompletePeriod = pointSnapshot?.actualPeriod ?: 0
                                    service.progress = pointSnapshot?.progress ?: "未学习"
                                    service.examComment = pointSnapshot?.examComment ?: ""
                                }
                                // For example, services with periods 2 and 3 and completed periods
                                // 1 and 0 give the point a totalPeriod of 5 and a
                                // totalCompletePeriod of 1.
                                point.totalPeriod = point.child.sumBy { it.totalPeriod }
                                point.totalCompletePeriod = point.child.sumBy { it.totalCompletePeriod }
                                // A point takes only its progress and comment from its own
                                // snapshot. Its periods always come from the sums of its services.
                                val pointSnapshot = packagePlanDetail.pointMap[point.id.toString() + point.level]
                                point.progress = pointSnapshot?.progress ?: "未学习"
                                point.examComment = pointSnapshot?.examComment ?: ""
                            }
                            // Chapter totals are the sums of the point totals computed just above.
                            chapter.totalPeriod = chapter.child.sumBy { it.totalPeriod }
                            chapter.totalCompletePeriod = chapter.child.sumBy { it.totalCompletePeriod }
                            val pointSnapshot = packagePlanDetail.pointMap[chapter.id.toString() + chapter.level]
                            chapter.progress = pointSnapshot?.progress ?: "未学习"
                            chapter.examComment = pointSnapshot?.examComment ?: ""
                        }
                    }
                }
                "" -> {
                    // In "" mode only each chapter's completed period is copied from its snapshot.
                    // totalPeriod, progress and comments are left as the server sent them.
                    packagePlanDetail.books.forEach {
                        it.points.forEach { chapter ->
                            chapter.totalCompletePeriod = packagePlanDetail.pointMap[chapter.id.toString() + chapter.level]?.actualPeriod ?: 0
                        }
                    }
                }
            }
            // The lambda's value is the mutated detail, now with pointMap filled and the resource
            // lists appended.
            it.data
        }
    }

    override fun loadPackagePlans(): Flowable<HfsResult<PackagePlanResult>> {
        // The list comes from the v2 service, and its result is passed through with an empty
        // post-processing block.
        val resultFlowable = packagePlanV2Service.listPackagePlans()
                .map(PackagePlanListMapper.instance)
        return resultFlowable.processResult {}
    }
}
