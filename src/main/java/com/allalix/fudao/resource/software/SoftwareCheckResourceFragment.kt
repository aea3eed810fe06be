/*
 * Lists the resources that a SoftwareCheckResourcePresenter loads, and lets the teacher filter
 * them while typing. onViewCreated builds the presenter, wires the refresh gesture, the fail
 * view's button and the search field to it, and makes the first load. The presenter answers
 * through showData and the three view-state methods. A tapped item goes through toOldBean and
 * opens in cropResource4SoftwareCheck with the stored listener. setOnResourceSelectListener must
 * therefore be called before a tap can open anything.
 */
package com.allalix.fudao.resource.software

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.allalix.base.RefreshDelegate
import com.allalix.fudao.api.resource.base.OnResourceSelectListener
import com.allalix.fudao.api.resource.ResourceFormat
import com.allalix.fudao.resource.crop.cropResource4SoftwareCheck
import com.allalix.fudao.resource2.R
import com.allalix.fudao.resource2.ResourceDrawables
import com.allalix.fudaoview.weight.page.AfdPage1A
import com.allalix.fudaoview.weight.page.AfdPage2A
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ResourceItem
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.toOldBean
import com.allalix.hfs.fudao.mvp.BaseDialogFragment
import com.allalix.hfs.fudao.mvp.SwipeRefreshDelegate
import com.allalix.hfs.fudao.widget.ContentSwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The resources a teacher can show in a software-check class: a searchable list whose item opens
 * in the crop dialog, from where the chosen page or crop goes to the listener.
 */
class SoftwareCheckResourceFragment : BaseDialogFragment(), SoftwareCheckResourceContract.View {
    companion object {
        fun newInstance(): SoftwareCheckResourceFragment = SoftwareCheckResourceFragment()
    }

    /**
     * Set in onViewCreated; because it is lateinit, any use before then throws.
     */
    override lateinit var presenter: SoftwareCheckResourceContract.Presenter

    override lateinit var refreshDelegate: RefreshDelegate

    /**
     * While this is null, a tap on an item is ignored.
     */
    private var onResourceSelectListener: OnResourceSelectListener? = null

    fun setOnResourceSelectListener(listener: OnResourceSelectListener) {
        onResourceSelectListener = listener
    }

    /**
     * In each row the file type fills the time slot and the separator and knowledge-point count
     * are hidden. The icon is the PDF one for document formats and the default one otherwise.
     */
    private val adapter = object : BaseQuickAdapter<ResourceItem, BaseViewHolder>(R.layout.item_resource) {
        override fun convert(helper: BaseViewHolder, item: ResourceItem) {
            helper.setText(R.id.titleTv, item.title)
                    .setText(R.id.timeTv, item.fileType)
                    .setGone(R.id.sperator, false)
                    .setGone(R.id.knowledgePointCountTv, false)
                    .setVisible(R.id.favoriteFlag, item.isFavorite)
                    .setImageResource(R.id.typeIv, if (ResourceFormat.isDocumentFormat(item.fileType)) ResourceDrawables.typeOneIcon else ResourceDrawables.defaultTypeIcon)
        }
    }

    override fun getContentViewId(): Int = R.layout.fragment_software_check_resource

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = SoftwareCheckResourcePresenter(this)
        val refreshLayout = view.findViewById<ContentSwipeRefreshLayout>(R.id.refreshLayout)
        refreshLayout.setOnRefreshListener(RefreshCallbackAdapter { presenter.getResource() })
        // refreshDelegate drives the swipe spinner for the RefreshAble view.
        refreshDelegate = SwipeRefreshDelegate(refreshLayout)
        adapter.bindToRecyclerView(view.findViewById<RecyclerView>(R.id.recyclerView))
        adapter.setOnItemClickListener { _, _, position ->
            val listener = onResourceSelectListener ?: return@setOnItemClickListener
            // The position indexes the adapter's current data, so after a search the tapped item
            // is taken from the filtered list.
            cropResource4SoftwareCheck(requireFragmentManager(), adapter.getItem(position).toOldBean(), listener, 0)
        }
        view.findViewById<AfdPage2A>(R.id.failView).setOnButtonClick { presenter.getResource() }
        view.findViewById<EditText>(R.id.searchEt).addTextChangedListener(object : TextWatcher {
            // Every edit, including clearing the field, goes to the presenter's search.
            override fun afterTextChanged(s: Editable) = presenter.search(s.toString())
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
        // The first load runs only after the presenter and every listener are in place.
        presenter.getResource()
    }

    override fun showData(items: List<ResourceItem>) {
        adapter.setNewData(items)
    }

    /**
     * The three view-state methods toggle only the empty and fail pages and leave the list as it
     * is.
     */
    override fun showEmptyView() {
        requireView().findViewById<AfdPage1A>(R.id.emptyView).visibility = View.VISIBLE
        requireView().findViewById<AfdPage2A>(R.id.failView).visibility = View.GONE
    }

    override fun showFailView() {
        requireView().findViewById<AfdPage1A>(R.id.emptyView).visibility = View.GONE
        requireView().findViewById<AfdPage2A>(R.id.failView).visibility = View.VISIBLE
    }

    override fun hideDefaultView() {
        requireView().findViewById<AfdPage1A>(R.id.emptyView).visibility = View.GONE
        requireView().findViewById<AfdPage2A>(R.id.failView).visibility = View.GONE
    }
}
