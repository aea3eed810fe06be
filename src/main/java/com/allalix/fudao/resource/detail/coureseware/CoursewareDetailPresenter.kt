/*
 * Loads courseware info through the injected data source and keeps it in currentInfo. It then
 * drives the view to show a link title, the contents of one link and a two-level list of links.
 * loadLinkTitle fetches by id and shows the first link, and loadLink picks the link whose range
 * holds a given content index. loadLinks reuses currentInfo, so it only shows contents after one
 * of the other two has set it. Content lookup and list building run in private Function mappers on
 * the io scheduler, and their results come back on the main thread with each subscription added to
 * the view's composite disposable.
 */
package com.allalix.fudao.resource.detail.coureseware

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.allalix.fudao.api.resource.ResourceApi
import com.allalix.fudao.resource2.ResourceApiImpl
import com.allalix.fudao.resource.classroom.data.KnowledgeCourseware
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Content
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CoursewareInfoV3
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.ResourceDataSource
import com.allalix.hfs.fudao.datasource.repositories.entities.ResourceLinkLv0
import com.allalix.hfs.fudao.datasource.repositories.entities.ResourceLinkLv1
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * The data source defaults to the instance resolved from the Kodein module, and a caller may pass
 * its own instead.
 */
class CoursewareDetailPresenter(
        override val view: CoursewareDetailContract.View,
        private val dataSource: ResourceDataSource = DataSourceKodeinHolder.module.direct.instance()
) :
        CoursewareDetailContract.Presenter {

    /**
     * Set by a successful loadLinkTitle and by every loadLink call; loadLinks reads it and only
     * toasts an error while it is null.
     */
    var currentInfo: CoursewareInfoV3? = null

    /**
     * Progress is shown before the request and dismissed in onFinally. On success the first link
     * is shown from content position 0, and list group 0 is expanded.
     */
    override fun loadLinkTitle(id: String) {
        view.showProgress()
        dataSource.getCoursewareInfo(id)
                .uiSubscribeBy(
                        onError = {
                            view.showFailView()
                        },
                        onFinally = {
                            view.dismissProgress()
                        },
                        onFail = { result ->
                            view.showFailView(result.code)
                        },
                        onNext = { data ->
                            currentInfo = data

                            view.hideDefaultView()
                            view.showLinkTitle(data.links.firstOrNull()?.name ?: "")
                            view.showLink(data.links[0].contents, 0)
                            showLinkList(data, 0)
                        }
                )
    }

    /**
     * Worked case: link 1 has range 3..8 and a sub-link with range 5..8 holding a content whose
     * index is 6. Index 6 then shows that sub-link's contents without question-analyses items, at
     * position 6 - 5 = 1, and expands list group 1.
     */
    override fun loadLink(info: CoursewareInfoV3, index: Int) {
        currentInfo = info

        view.hideDefaultView()

        var contents: List<Content> = emptyList()
        // The courseware currently held by the routed ResourceApi decides which of the two modes
        // below is used.
        val api = ARouter.getInstance().navigation(ResourceApi::class.java) as ResourceApiImpl
        // index of the link whose group is shown expanded in the link list
        var linkIndex = 0
        // In single-link mode only the first link is shown, index is passed through unchanged as
        // the position, and linkIndex stays 0.
        if ((api.getCurrentCourseware() as? KnowledgeCourseware)?.isSingleLinkMode() == true) {
            view.showLinkTitle(info.links[0].name)
            view.showLink(info.links[0].contents, index)
        } else {
            var name = ""
            var findIndex = 0
            info.links.forEachIndexed { i, link ->
                if (i != 0 && link.range.contains(index)) {
                    linkIndex = i
                    name = link.name
                    if (link.subLinks.isEmpty()) {
                        contents = link.contents
                    } else {
                        link.subLinks.forEachIndexed { j, each ->
                            if (each.range.contains(index)) {
                                // Items with the question-analyses module are left out of what is
                                // shown, but the search below for index runs over the unfiltered
                                // contents.
                                contents = each.contents.filter {
                                    it.module != "question-analyses"
                                }
                                //找到相关的content
                                var isFind = false
                                each.contents.forEach { content ->
                                    if (index == content.index) {
                                        isFind = true
                                    }
                                }
                                if (!isFind) {
                                } else {
                                    // The position is relative to the sub-link's range start. It
                                    // stays 0 when no content in the sub-link has exactly this
                                    // index.
                                    findIndex = index - each.range.first
                                }
                            }
                        }
                    }
                }
            }
            // If no link matches, the title is empty, the contents are empty and the position is
            // 0.
            view.showLinkTitle(name)
            view.showLink(contents, findIndex)
        }
        // linkIndex chooses which group LinkListMapper expands.
        showLinkList(info, linkIndex)
    }

    /**
     * currentPosition is matched against secondIndex values, and 0 selects the all-contents entry.
     */
    override fun loadLinks(currentPosition: Int) {
        currentInfo?.let { info ->
            Flowable.just(info)
                    .subscribeOn(Schedulers.io())
                    .map(LinkContentsMapper(currentPosition))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        view.showLinkTitle(it.first)
                        // The new contents are always shown from position 0.
                        view.showLink(it.second, 0)
                    }, { _ ->
                        view.toast("查找环节失败")
                    }).addTo(view.compositeDisposable())
        } ?: run {
            view.toast("查找环节错误")
        }
    }

    /**
     * 处理章节情况
     */
    private class LinkContentsMapper(
            private val selectedIndex: Int
    ) : Function<CoursewareInfoV3, Pair<String, List<Content>>> {

        /**
         * Returns the first match in link order, and an empty links list falls through to the
         * empty pair. With selectedIndex 0, the first link's contents are returned. Otherwise a
         * link with sub-links is matched only through its sub-links' secondIndex, never through
         * its own secondIndex. When nothing matches, the result is an empty title with no
         * contents.
         */
        override fun apply(info: CoursewareInfoV3): Pair<String, List<Content>> {
            info.links.forEach { link ->
                if (selectedIndex == 0) {
                    return Pair(first = "全部", second = link.contents)
                } else {
                    if (link.subLinks.isNotEmpty()) {
                        link.subLinks.forEach { subLink ->
                            if (subLink.secondIndex == selectedIndex) {
                                return Pair(
                                        first = subLink.name,
                                        second = subLink.contents.filter { it.module != "question-analyses" }
                                )
                            }
                        }
                    } else if (link.secondIndex == selectedIndex) {
                        return Pair(first = link.name, second = link.contents)
                    }
                }
            }
            return Pair("", emptyList())
        }
    }

    /**
     * Builds the flat item list for a multi-level adapter, with one header per link and children
     * only for links that have sub-links.
     */
    private class LinkListMapper(private val selectedIndex: Int) :
            Function<CoursewareInfoV3, MutableList<MultiItemEntity>> {

        override fun apply(t: CoursewareInfoV3): MutableList<MultiItemEntity> {
            val res = mutableListOf<MultiItemEntity>()
            t.links.forEachIndexed { index, link ->
                if (link.subLinks.size > 0) {
                    // A group header gets -1 as its index, true as its flag and the key
                    // "index--1", so the third link gets "2--1".
                    val lv0 = ResourceLinkLv0(
                            link.name,
                            -1,
                            true,
                            "$index--1"
                    )
                    // Only the group at selectedIndex starts expanded. Its children are also put
                    // in the flat list right after it, so they show as already open.
                    lv0.isExpanded = (selectedIndex == index)
                    res.add(lv0)

                    // Children are created only when the info's model is not question-analyses.
                    // Each one gets a key such as "2+0" and is attached to its header whether or
                    // not the header is expanded.
                    link.subLinks.forEachIndexed { jndex, subLink ->
                        if (t.model != "question-analyses") {
                            val lv1 = ResourceLinkLv1(
                                    subLink.name,
                                    subLink.secondIndex,
                                    "${index}+$jndex"
                            )
                            lv0.addSubItem(
                                    lv1
                            )
                            if (lv0.isExpanded) {
                                res.add(
                                        lv1
                                )
                            }
                        }
                    }
                } else {
                    val content = link.contents[0]
                    // A link without sub-links becomes a header that cannot expand. It carries its
                    // own secondIndex and its position as the key, such as "3".
                    val lv0 = ResourceLinkLv0(
                            link.name,
                            link.secondIndex,
                            false,
                            "$index"
                    )
                    res.add(lv0)
                }
            }
            return res
        }
    }

    /**
     * Mapping runs off the main thread and any mapping error turns into a toast. The result
     * replaces the view's link list.
     */
    private fun showLinkList(t: CoursewareInfoV3, selectedIndex: Int) {
        Flowable.just(t)
                .subscribeOn(Schedulers.io())
                .map(
                        LinkListMapper(selectedIndex)
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.setLink(it)
                }, {
                    view.toast("数据解析失败")
                }).addTo(view.compositeDisposable())
    }

}
