/*
 * Adapts two remote services, one for resources and one for coursewares, to the ResourceDataSource
 * contract. It does this by chaining each service Flowable through processResult and, where a list
 * is needed, mapResult or map. Write calls turn a null data field into a placeholder object. List
 * calls convert service entities into MyResourceItem rows or ResourceWrapperEntity pages. The two
 * courseware detail methods walk the links and sub links of a courseware, giving every visible
 * content a running index, a display name and a range. The class holds no state besides the two
 * injected services, so calls can run in any order.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.base.Pagination
import com.allalix.hfs.fudao.datasource.channel.api_v1.CoursewaresService
import com.allalix.hfs.fudao.datasource.channel.api_v1.ResourcesService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Content
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CoursewareInfoV3
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.DeleteResourceParam
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Link
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.MyResourceItem
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SerializableIntRange
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.toOldCoursewareBean
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.toOldResourceBean
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.toResourceSearchItem
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.AddResourceParam
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.CourseTopParam
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.FavoriteParam
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.ResourceTopParam
import com.allalix.hfs.fudao.datasource.repositories.ResourceDataSource
import com.allalix.hfs.fudao.datasource.repositories.entities.ResourceWrapperEntity
import com.allalix.hfs.fudao.datasource.processResult
import com.allalix.hfs.fudao.datasource.mapResult
import io.reactivex.Flowable

/**
 * Every method builds a fresh Flowable or Pagination from one service call; nothing is cached
 * between calls.
 */
class ResourceRepository(private val resourcesService: ResourcesService,
                         private val coursewaresService: CoursewaresService)
    : ResourceDataSource {

    /**
     * Deletes through the courseware service; the block below runs on the result inside
     * processResult.
     */
    override fun removeResource(id: String): Flowable<HfsResult<Any>> {
        return coursewaresService.deleteCourseware(id).processResult(false) {
            // Replacing null data with a bare Any() lets subscribers read data without a null
            // check when the server returns an empty body.
            it.data = it.data ?: Any()
        }
    }

    /**
     * Sends the favorite flag to the courseware service's updateFavorite, wrapped in
     * FavoriteParam.
     */
    override fun setResourceVisible(id: String, favorite: Boolean): Flowable<HfsResult<Any>> {
        return coursewaresService.updateFavorite(id, FavoriteParam(favorite)).processResult(false) {
            it.data = it.data ?: Any()
        }
    }

    /**
     * The mapping lambda reads listInfo.data with !!, so a null list reaching this lambda throws
     * instead of producing an empty page.
     */
    override fun getResourceList(type: Int?, keyword: String?, flag: Boolean?, page: Int, pageSize: Int): Flowable<HfsResult<List<MyResourceItem>>> {
        return resourcesService.listResources(type, keyword, flag, page, pageSize).processResult().mapResult(emptyList(), false) { listInfo ->
            listInfo.data!!.map {
                // A null type falls back to 2, and knowledgePointCount is the size of knInfos; for
                // example, three knowledge entries give 3.
                MyResourceItem(
                        id = it.id,
                        type = it.type ?: 2,
                        title = it.title,
                        createTime = it.createTime,
                        knowledgePointCount = it.knInfos.size,
                        resourcesUrl = it.url,
                        isTop = it.isTop,
                        isFavorite = it.isFavorite
                )
            }
        }
    }

    /**
     * Despite its name, this sends a default-constructed DeleteResourceParam to
     * updateResourceStatus on the resources service.
     */
    override fun submitResource(id: String): Flowable<HfsResult<Any>> {
        return resourcesService.updateResourceStatus(id, DeleteResourceParam()).processResult(false) {
            it.data = it.data ?: Any()
        }
    }

    /**
     * Numbers every non-analysis content with one running index across the whole courseware. It
     * folds each analysis into its stem and records index ranges on links, sub links and the
     * courseware. It then prepends a link holding all counted contents, in index order.
     */
    override fun getCoursewareInfo(id: String): Flowable<HfsResult<CoursewareInfoV3>> {
        return coursewaresService.getMyCoursewareImageInfo(id).processResult {
            val contentList = ArrayList<Content>()
            // When data is null, nothing is numbered and contentList stays unused.
            it.data?.run {
                // first content index of the current link
                var linkStart = 0
                // secondIndex counts plain links and sub links together from 1; 0 is left for the
                // all-content link added at the end. parentIndex counts only sub links, across all
                // parent links.
                var secondIndex = 1
                var parentIndex = 0
                // Example: link A has contents stem s1, analysis s1 and image; link B has sub
                // links B1 with one content x and B2 with none. A gives s1 index 0 as "A1" and the
                // image index 1 as "A2", and the analysis gets -1. A gets range 0..1 and
                // secondIndex 1. B1 gets secondIndex 2, x index 2 as "B11", range 2..2 and index
                // 0. B2 gets secondIndex 3, range 3..3 and index 1. B gets 2..2, and the
                // courseware gets 0..2.
                this.links.forEach { link ->
                    var firstIndex = linkStart
                    if (link.subLinks.isEmpty()) {
                        link.contents.forEach {
                            // Analyses are never counted or added to the list; they only surface
                            // through the stem they match.
                            if (it.module != "question-analyses") {
                                // Only the first analysis with the same id is merged. A stem
                                // without a match keeps its own analyse fields, and an unmatched
                                // analysis keeps the index the server sent.
                                if (it.module == "question-stem") {
                                    // attach the matching analysis to its stem and hide the analysis itself
                                    link.contents.filter { content ->
                                        content.id == it.id && "question-analyses" == content.module
                                    }.firstOrNull()?.let { analyses ->
                                        it.analyse = analyses.image
                                        it.analyseId = analyses.uId
                                        analyses.index = -1
                                    }
                                }
                                it.index = firstIndex
                                it.courseWareId = this.id
                                it.name = link.name
                                // The suffix is the 1-based position inside the link. For example,
                                // index 7 in link "Quiz" starting at 5 gives "Quiz3".
                                it.showName = "${link.name}${it.index - linkStart + 1}"
                                contentList.add(it)
                                firstIndex++
                            }
                        }
                        // Only plain links get a secondIndex here; a link with sub links passes
                        // the numbering on to its sub links.
                        link.secondIndex = secondIndex++
                    } else {
                        // For a link with sub links, only the sub links' contents are numbered;
                        // the link's own contents list is not read.
                        link.subLinks.forEach {
                            it.secondIndex = secondIndex++
                            val subLinkStart = firstIndex
                            it.contents.forEach { content ->
                                if (content.module != "question-analyses") {
                                    if (content.module == "question-stem") {
                                        it.contents.filter { analyses ->
                                            analyses.id == content.id && "question-analyses" == analyses.module
                                        }.firstOrNull()?.let { analyses ->
                                            content.analyse = analyses.image
                                            content.analyseId = analyses.uId
                                            analyses.index = -1
                                        }
                                    }
                                    content.index = firstIndex
                                    content.courseWareId = this.id
                                    // Display numbering restarts at 1 for each sub link and uses
                                    // the sub link's name, not the parent's.
                                    content.showName = "${it.name}${content.index - subLinkStart + 1}"
                                    content.name = it.name
                                    contentList.add(content)
                                    firstIndex++
                                }
                            }
                            // an empty sub link gets a range holding only its start index
                            it.range = SerializableIntRange(subLinkStart, if (firstIndex == subLinkStart) subLinkStart else firstIndex - 1)
                            // This index counts sub links across the whole courseware, not within
                            // the parent link.
                            it.index = parentIndex++
                        }
                    }
                    // The link range spans all contents counted under it, including those in its
                    // sub links. An empty link gets linkStart..linkStart, the same start as the
                    // next link.
                    link.range = SerializableIntRange(linkStart, if (firstIndex == linkStart) linkStart else firstIndex - 1)
                    // The next link starts numbering right after the last content counted here.
                    linkStart = firstIndex
                }
                // With no counted content anywhere, this range is 0..-1.
                this.range = SerializableIntRange(0, linkStart - 1)
                (this.links as ArrayList<Link>).add(0, Link(contents = contentList, name = "全部").apply {
                    this.range = SerializableIntRange(0, linkStart - 1)
                    this.secondIndex = 0
                })
            }

        }
    }

    /**
     * Courseware rows get the fixed type 3 and an empty resourcesUrl. Note the service argument
     * order: page, pageSize, name, sort.
     */
    override fun searchResources(courseId: String?, keyword: String?, name: String?, sort: String?, page: Int, pageSize: Int): Flowable<HfsResult<List<MyResourceItem>>> {
        return coursewaresService.getMyCoursewares(courseId, keyword, page, pageSize, name, sort).processResult().mapResult(emptyList(), false) { listInfo ->
            listInfo.data!!.coursewares.map {
                MyResourceItem(
                        id = it.id,
                        type = 3,
                        title = it.name,
                        createTime = it.time,
                        knowledgePointCount = it.points.size,
                        resourcesUrl = "",
                        isTop = it.isTop,
                        isFavorite = it.isFavorite
                )
            }
        }
    }

    /**
     * Sends the favorite flag to the resources service's updateFavoriteStatus, unlike
     * setResourceVisible, which uses the courseware service.
     */
    override fun updateResourceStatus(id: String, favorite: Boolean): Flowable<HfsResult<Any>> {
        return resourcesService.updateFavoriteStatus(id, FavoriteParam(favorite)).processResult(false) {
            it.data = it.data ?: Any()
        }
    }

    /**
     * Posts the url and title as an AddResourceParam to addResource.
     */
    override fun renameResource(url: String, title: String): Flowable<HfsResult<Any>> {
        return resourcesService.addResource(AddResourceParam(url, title)).processResult(false) {
            it.data = it.data ?: Any()
        }
    }

    /**
     * Sends the top flag and the optional flag together in ResourceTopParam to
     * updateToppingStatus.
     */
    override fun updateResourceAccess(id: String, top: Boolean, flag: Boolean?): Flowable<HfsResult<Any>> {
        return resourcesService.updateToppingStatus(id, ResourceTopParam(top, flag)).processResult(false) {
            it.data = it.data ?: Any()
        }
    }

    /**
     * A null data or null resources field maps to an empty list, so this lambda does not throw the
     * way getResourceList's does.
     */
    override fun getResourcesPage(searchContent: String, page: Int, pageSize: Int): Flowable<HfsResult<List<MyResourceItem>>> {
        return resourcesService.searchResources(searchContent, page, pageSize).processResult()
                .mapResult(emptyList(), false) { searchInfo ->
                    (searchInfo.data?.resources ?: listOf()).map {
                        it.toResourceSearchItem()
                    }
                }
    }

    /**
     * Each page request runs a new search with the same searchContent; 20 is passed to the
     * Pagination constructor.
     */
    override fun getResourceWrapper(searchContent: String?): Pagination<ResourceWrapperEntity> {
        return object : Pagination<ResourceWrapperEntity>(20) {
            override fun loadPage(page: Int, pageSize: Int): Flowable<List<ResourceWrapperEntity>> {
                return resourcesService.searchResources(searchContent, page, pageSize).processResult()
                        .map { searchInfo ->
                            (searchInfo.data?.resources ?: listOf()).map {
                                // searchType 1 fills the resource slot of the wrapper; any other
                                // value fills the courseware slot.
                                if (it.searchType == 1) {
                                    ResourceWrapperEntity(it.toOldResourceBean(), null)
                                } else {
                                    ResourceWrapperEntity(null, it.toOldCoursewareBean())
                                }
                            }
                        }
            }
        }
    }

    /**
     * Same row mapping as getResourceList, but it filters by ids through listResourcesV2 and, like
     * that method, reads data with !!.
     */
    override fun getResourceListByIds(ids: List<Int>?, keyword: String?, flag: Boolean?, page: Int, pageSize: Int): Flowable<HfsResult<List<MyResourceItem>>> {
        return resourcesService.listResourcesV2(ids, keyword, flag, page, pageSize).processResult().mapResult(emptyList(), false) { listInfo ->
            listInfo.data!!.map {
                MyResourceItem(
                        id = it.id,
                        type = it.type ?: 2,
                        title = it.title,
                        createTime = it.createTime,
                        knowledgePointCount = it.knInfos.size,
                        resourcesUrl = it.url,
                        isTop = it.isTop,
                        isFavorite = it.isFavorite
                )
            }
        }
    }

    /**
     * Pages over listResources, putting each item unchanged in the wrapper's first slot; a null
     * list gives an empty page.
     */
    override fun getResourceWrapperList(type: Int?, keyword: String?, flag: Boolean?): Pagination<ResourceWrapperEntity> {
        return object : Pagination<ResourceWrapperEntity>(20) {
            override fun loadPage(page: Int, pageSize: Int): Flowable<List<ResourceWrapperEntity>> {
                return resourcesService.listResources(type, keyword, flag, page, pageSize).processResult().map {
                    (it.data ?: listOf()).map {
                        ResourceWrapperEntity(it, null)
                    }
                }
            }
        }
    }

    /**
     * Sends top, pinned and recommended together in CourseTopParam to the courseware service's
     * updateTopping.
     */
    override fun updateResourceFlags(id: String, top: Boolean, pinned: Boolean?, recommended: Boolean?): Flowable<HfsResult<Any>> {
        return coursewaresService.updateTopping(id, CourseTopParam(top, pinned, recommended)).processResult(false) {
            it.data = it.data ?: Any()
        }
    }

    /**
     * Applies the same numbering, analysis merging and ranges as getCoursewareInfo, but builds no
     * content list and adds no all-content link. Keep both methods in step when changing the
     * numbering.
     */
    override fun getCoursewareDetail(id: String): Flowable<HfsResult<CoursewareInfoV3>> {
        return coursewaresService.getMyCoursewareImageInfo(id).processResult {
            it.data?.run {
                // first content index of the current link
                var linkStart = 0
                var secondIndex = 1
                var parentIndex = 0
                this.links.forEach { link ->
                    var firstIndex = linkStart
                    if (link.subLinks.isEmpty()) {
                        link.contents.forEach {
                            if (it.module != "question-analyses") {
                                if (it.module == "question-stem") {
                                    // attach the matching analysis to its stem and hide the analysis itself
                                    link.contents.filter { content ->
                                        content.id == it.id && "question-analyses" == content.module
                                    }.firstOrNull()?.let { analyses ->
                                        it.analyse = analyses.image
                                        it.analyseId = analyses.uId
                                        analyses.index = -1
                                    }
                                }
                                it.index = firstIndex
                                it.courseWareId = this.id
                                it.name = link.name
                                it.showName = "${link.name}${it.index - linkStart + 1}"
                                firstIndex++
                            }
                        }
                        link.secondIndex = secondIndex++
                    } else {
                        link.subLinks.forEach {
                            it.secondIndex = secondIndex++
                            val subLinkStart = firstIndex
                            it.contents.forEach { content ->
                                if (content.module != "question-analyses") {
                                    if (content.module == "question-stem") {
                                        it.contents.filter { analyses ->
                                            analyses.id == content.id && "question-analyses" == analyses.module
                                        }.firstOrNull()?.let { analyses ->
                                            content.analyse = analyses.image
                                            content.analyseId = analyses.uId
                                            analyses.index = -1
                                        }
                                    }
                                    content.index = firstIndex
                                    content.courseWareId = this.id
                                    content.showName = "${it.name}${content.index - subLinkStart + 1}"
                                    content.name = it.name
                                    firstIndex++
                                }
                            }
                            // an empty sub link gets a range holding only its start index
                            it.range = SerializableIntRange(subLinkStart, if (firstIndex == subLinkStart) subLinkStart else firstIndex - 1)
                            it.index = parentIndex++
                        }
                    }
                    link.range = SerializableIntRange(linkStart, if (firstIndex == linkStart) linkStart else firstIndex - 1)
                    linkStart = firstIndex
                }
                this.range = SerializableIntRange(0, linkStart - 1)
            }

        }
    }

    /**
     * Pages over the courseware list filtered by courseId, keyword and sort, placing each
     * courseware in the wrapper's second slot.
     */
    override fun getResourceWrapperByIds(courseId: String?, keyword: String?, sort: String?): Pagination<ResourceWrapperEntity> {
        return object : Pagination<ResourceWrapperEntity>(20) {
            /**
             * start and limit are passed to getMyCoursewares in that order; name is always null
             * here.
             */
            override fun loadPage(start: Int, limit: Int): Flowable<List<ResourceWrapperEntity>> {
                return coursewaresService.getMyCoursewares(courseId, keyword, start, limit, null, sort).processResult().map {
                    (it.data?.coursewares ?: listOf()).map {
                        ResourceWrapperEntity(null, it)
                    }
                }
            }
        }
    }

    /**
     * The repository keeps no cache of its own, so there is nothing here to clear.
     */
    override fun clearCache() {

    }
}
