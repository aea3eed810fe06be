/*
 * Searches the teacher's resources by a trimmed keyword, showing up to LIMIT results from offset
 * 0, or an empty hint when none match. The adapter's popup hands back an operation code, an id and
 * a courseware flag. operate turns these into a data-source call; on success it posts a status
 * event for the lists and reruns the last search. keyword holds the last searched text, so the
 * rerun repeats that search even if the field has changed since. The back button hands this
 * fragment to the parent ClassResourceFragment.
 */
package com.allalix.fudao.resource.search

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.allalix.fudao.resource.search.help.SearchResourceAdapter
import com.allalix.fudao.resource2.ClassResourceFragment
import com.allalix.fudao.resource2.CourseStatusChangeEvent
import com.allalix.fudao.resource2.PictureStatusChangeEvent
import com.allalix.fudao.resource2.R
import com.allalix.fudao.resource2.ResourceAnimFragment
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.applySchedulers
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.ResourceDataSource
import com.allalix.hfs.fudao.extensions.view.onClick
import io.reactivex.Flowable
import io.reactivex.rxkotlin.addTo
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Finds the teacher's resources and coursewares by name; a found item opens like one of the
 * lists, and a long press favourites or deletes it.
 */
class ResourceSearchFragment : ResourceAnimFragment() {
    companion object {
        fun newInstance(): ResourceSearchFragment = ResourceSearchFragment()

        /**
         * Results come from a single request with no paging, so matches past the first 50 are not
         * shown.
         */
        private const val LIMIT = 50
    }

    private val resourceDataSource: ResourceDataSource = DataSourceKodeinHolder.module.direct.instance()

    private lateinit var adapter: SearchResourceAdapter

    /**
     * The last trimmed search text, which operate reruns after an edit.
     */
    private var keyword = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_resource_search, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        adapter = SearchResourceAdapter(requireContext()) { operate, id, isType3 -> operate(operate, id, isType3) }
        adapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView))
        val searchEt = requireView().findViewById<EditText>(R.id.searchEt)
        // The listener returns true only for the search action, so other IME actions keep their
        // default handling.
        searchEt.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search(searchEt.text.toString())
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
        requireView().findViewById<View>(R.id.searchTv).onClick { search(searchEt.text.toString()) }
        requireView().findViewById<View>(R.id.backIv).onClick {
            (parentFragment as? ClassResourceFragment)?.showOnPop(this)
        }
    }

    private fun search(text: String) {
        // keyword is stored before the emptiness check, so a blank search also clears it.
        keyword = text.trim()
        // An entry of only spaces is empty after trimming and just shows a hint.
        if (keyword.isEmpty()) {
            toast("请输入资料名称")
            return
        }
        resourceDataSource.getResourcesPage(keyword, 0, LIMIT)
                .applySchedulers()
                .subscribe({
                    if (it.success) {
                        val found = it.data.orEmpty()
                        adapter.setNewData(found)
                        // The hint shows for an empty result and hides otherwise; a failed request
                        // leaves both the list and the hint unchanged.
                        requireView().findViewById<TextView>(R.id.searchEmptyTv).visibility =
                                if (found.isEmpty()) View.VISIBLE else View.GONE
                    } else {
                        toast(it.msg)
                    }
                }, { toast("搜索失败，请重试") })
                .addTo(compositeDisposable())
    }

    /**
     * The popup's codes: 0 favourite, 1 unfavourite, 2 delete. Coursewares go through the
     * courseware calls.
     */
    private fun operate(operate: Int, id: String, isCourseware: Boolean) {
        // Codes 0 and 1 share a branch, where 0 passes true and 1 passes false. Any other code
        // returns before a request is made.
        val call: Flowable<HfsResult<Any>> = when (operate) {
            0, 1 -> if (isCourseware) resourceDataSource.setResourceVisible(id, operate == 0)
            else resourceDataSource.updateResourceStatus(id, operate == 0)
            2 -> if (isCourseware) resourceDataSource.removeResource(id) else resourceDataSource.submitResource(id)
            else -> return
        }
        call.applySchedulers()
                .subscribe({
                    if (it.success) {
                        // Every list reloads when shown next; the search shows the change now.
                        EventBus.post(if (isCourseware) CourseStatusChangeEvent(-1) else PictureStatusChangeEvent(-1))
                        search(keyword)
                    } else {
                        toast(it.msg)
                    }
                }, { toast("操作失败") })
                .addTo(compositeDisposable())
    }
}
