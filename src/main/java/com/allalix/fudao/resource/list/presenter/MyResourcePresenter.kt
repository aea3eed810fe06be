/*
 * Loads one resource list page by page and applies favourite, pin and delete edits to it. loadPage
 * picks the data-source call from the tab type, and load merges each page into items and hands the
 * view a copy. change runs an edit call and then posts a status event tagged with this list's tab
 * ordinal. The size of items is the start offset of the next page, so items must hold exactly the
 * rows loaded so far. Every subscription is added to the view's composite disposable.
 */
package com.allalix.fudao.resource.list.presenter

import android.support.v4.app.Fragment
import com.allalix.fudao.resource.list.ResourceTabType
import com.allalix.fudao.resource2.CourseStatusChangeEvent
import com.allalix.fudao.resource2.DocStatusChangeEvent
import com.allalix.fudao.resource2.PictureStatusChangeEvent
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.applySchedulers
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.MyResourceItem
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.ResourceDataSource
import io.reactivex.Flowable
import io.reactivex.rxkotlin.addTo
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * One list of the resource library, chosen by [resourceType] (a [ResourceTabType] ordinal): the
 * student's coursewares of a lesson, pictures, favourites, coursewares or uploads, read page by
 * page. Coursewares (item type 3) are deleted, favourited and pinned through the courseware
 * calls, other items through the resource calls; each change is told to the other lists.
 */
class MyResourcePresenter(
        override val view: MyResourceContract.View,
        private val resourceType: Int,
        private val resourceDataSource: ResourceDataSource = DataSourceKodeinHolder.module.direct.instance()
) : MyResourceContract.Presenter {

    /**
     * Rows loaded so far, in the order the server returned them. Only a first-page load or
     * clearAll empties it.
     */
    private val items = ArrayList<MyResourceItem>()

    /**
     * The lesson whose coursewares the student list shows, from the list page's arguments.
     */
    private val lessonArguments = (view as? Fragment)?.arguments

    /**
     * resourceType indexes ResourceTabType.values(), so a value outside the ordinals throws here.
     * The when is an expression over the enum with no else, so it names every tab type.
     */
    private fun loadPage(start: Int): Flowable<HfsResult<List<MyResourceItem>>> =
            when (ResourceTabType.values()[resourceType]) {
                // The student tab searches by the lesson's time-table id and student name; if
                // there are no arguments, both are passed as null.
                ResourceTabType.PERSONALCOURSEWARE -> resourceDataSource.searchResources(
                        lessonArguments?.getString("key_time_table_id"), null,
                        lessonArguments?.getString("key_student_name"), null, start, PAGE_SIZE)
                ResourceTabType.IMAGE -> resourceDataSource.getResourceList(PICTURE, null, null, start, PAGE_SIZE)
                ResourceTabType.DOCUMENT -> resourceDataSource.getResourceList(DOCUMENT, null, null, start, PAGE_SIZE)
                // Favourites pass no item type and true as the third filter.
                ResourceTabType.FAVORITE -> resourceDataSource.getResourceList(null, null, true, start, PAGE_SIZE)
                ResourceTabType.COURSEWARE -> resourceDataSource.getResourceList(COURSEWARE, null, null, start, PAGE_SIZE)
                // Uploads ask for documents and pictures together through the id-list call.
                ResourceTabType.ALL -> resourceDataSource.getResourceListByIds(listOf(DOCUMENT, PICTURE), null, null, start, PAGE_SIZE)
            }

    private fun load(start: Int) {
        // Only a first-page load shows the spinner; doFinally calls finishRefresh after success,
        // failure or error alike.
        if (start == 0) view.showRefresh()
        loadPage(start)
                .applySchedulers()
                .doFinally { view.finishRefresh() }
                .subscribe({
                    if (it.success) {
                        val page = it.data.orEmpty()
                        // Rows are cleared only once a first page has succeeded, so a failed
                        // refresh keeps the old rows on screen.
                        if (start == 0) items.clear()
                        items.addAll(page)
                        // The view gets a copy, so later appends do not change a list it already
                        // holds.
                        view.onGetData(items.toList(), items.size)
                        // A short page ends paging. For example, with 20 per page, 13 rows at
                        // start 40 give 53 rows and no further loads. A full page of 20 keeps
                        // load-more open, and the next request may then come back empty.
                        if (page.size < PAGE_SIZE) view.showLoadMoreEnd() else view.showLoadMoreComplete()
                    } else {
                        view.toast(it.msg)
                        view.showLoadMoreError()
                    }
                }, {
                    view.toast(it.message ?: "加载失败")
                    view.showLoadMoreError()
                })
                .addTo(view.compositeDisposable())
    }

    override fun refresh() = load(0)

    /**
     * The next page starts at the row count; after two full pages the start is 40.
     */
    override fun loadMore() = load(items.size)

    override fun retry() = load(0)

    /**
     * Local only: no request is made, and the next loadMore starts again from 0.
     */
    override fun clearAll() {
        items.clear()
        view.onGetData(emptyList(), 0)
    }

    override fun selectAll() = load(0)

    override fun fetchTop() = load(items.size)

    /**
     * Item type 3 goes through the courseware call and any other type through the resource call.
     * The view is told only after the server reports success.
     */
    override fun delete(type: Int, id: String) {
        val call = if (type == COURSEWARE) resourceDataSource.removeResource(id) else resourceDataSource.submitResource(id)
        change(type, call) { view.deleteSuccess(id) }
    }

    override fun changeFavorite(type: Int, id: String, newFavorite: Boolean) {
        val call = if (type == COURSEWARE) resourceDataSource.setResourceVisible(id, newFavorite)
        else resourceDataSource.updateResourceStatus(id, newFavorite)
        change(type, call) { view.onChangeFavoriteSuccess(id, newFavorite) }
    }

    override fun changeTop(type: Int, id: String, addToTop: Boolean) {
        // The pin call is told whether this is the favourites list and, for coursewares, whether
        // it is the student list.
        val favoritePage = resourceType == ResourceTabType.FAVORITE.ordinal
        val call = if (type == COURSEWARE) {
            resourceDataSource.updateResourceFlags(id, addToTop, favoritePage, resourceType == ResourceTabType.PERSONALCOURSEWARE.ordinal)
        } else {
            resourceDataSource.updateResourceAccess(id, addToTop, favoritePage)
        }
        change(type, call) { view.onChangeTopSuccess(id, addToTop) }
    }

    /**
     * onSuccess runs before the event is posted, so this list has changed before the others hear
     * of it. A failed result or an error only shows a toast and leaves the list as it was.
     */
    private fun change(type: Int, call: Flowable<HfsResult<Any>>, onSuccess: () -> Unit) {
        call.applySchedulers()
                .subscribe({
                    if (it.success) {
                        onSuccess()
                        // The other lists reload when they are shown next.
                        EventBus.post(when (type) {
                            // The event carries this list's tab ordinal. Type 3 gives a course
                            // event, 1 gives a document event, and any other type gives a picture
                            // event.
                            COURSEWARE -> CourseStatusChangeEvent(resourceType)
                            DOCUMENT -> DocStatusChangeEvent(resourceType)
                            else -> PictureStatusChangeEvent(resourceType)
                        })
                    } else {
                        view.toast(it.msg)
                    }
                }, {
                    view.toast(it.message ?: "操作失败")
                })
                .addTo(view.compositeDisposable())
    }

    companion object {
        /**
         * Also the short-page test in load: a page with fewer rows than this ends paging.
         */
        const val PAGE_SIZE = 20
        /** Item types: a PDF document, a picture, a courseware. */
        const val DOCUMENT = 1
        const val PICTURE = 2
        const val COURSEWARE = 3
    }
}
