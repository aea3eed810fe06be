/*
 * Lists contacts in a RecyclerView through ContactsAdapter, driven by a
 * ContactsContract.Presenter. The host must assign the presenter and onItemClick before the view
 * is created. Each resume notifies the presenter and asks it for more contacts, each pause
 * notifies it, and reaching the list's end calls loadContacts. The presenter answers through the
 * View methods, most of which pass straight to BaseFragment. The empty and fail pages appear only
 * while the list has no rows.
 */
package com.allalix.fudao.message.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.allalix.fudao.message.MessageIds
import com.allalix.fudao.message.MessageLayouts
import com.allalix.fudao.message.MessageStringIds
import com.allalix.fudao.message.MessageStrings
import com.allalix.fudao.message.adatper.ContactsAdapter
import com.allalix.fudao.message.contract.ContactsContract
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.widget.SimpleDefaultView
import com.allalix.fudaoview.weight.emptyError.EmptyErrorPageBuilder
import com.allalix.hfs.fudao.datasource.Device
import com.allalix.hfs.fudao.datasource.channel.db.entities.LocalContacts

/**
 * 联系人界面
 */
class ContactsFragment : BaseFragment(), ContactsContract.View {
    override fun addData(data: List<LocalContacts>) {
        super.addData(data)
    }

    override fun disableLoadMoreIfNotFullPage() {
        super.disableLoadMoreIfNotFullPage()
    }

    override fun enableLoadMore(isNext: Boolean) {
        super.enableLoadMore(isNext)
    }

    override fun hideDefaultView() {
        super.hideDefaultView()
    }

    override lateinit var presenter: ContactsContract.Presenter

    /**
     * Built on first access; its retry action calls loadMoreContacts, so presenter is read only
     * when retry runs.
     */
    override val defaultViewDelegate: SimpleDefaultView by lazy {
        val builder = EmptyErrorPageBuilder(requireContext())
        builder.emptyHintRes(MessageStringIds.noContacts)
        builder.headImageRes(MessageStrings.noContactsImage)
        builder.retryAction {
            presenter.loadMoreContacts()
        }
        builder.build()
    }

    override lateinit var adapter: BaseQuickAdapter<LocalContacts, *>

    /**
     * Must be set before onViewCreated, which hands it to the adapter; reading it unset throws.
     */
    lateinit var onItemClick: (String /*username*/, String /*displayName*/ ) -> Unit

    /**
     * Read only when onViewCreated builds the adapter, so changing it afterwards does not reach
     * the current adapter.
     */
    public var device: Device = Device.PHONE

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(MessageLayouts.fragmentContacts, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = view.findViewById<RecyclerView>(MessageIds.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@ContactsFragment.context)
        }
        // With change animations off, a row refreshed in place by updateContact is redrawn without
        // a crossfade.
        if (recyclerView.itemAnimator is SimpleItemAnimator) {
            (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        adapter = ContactsAdapter(device, onItemClick)
                .apply {
                    bindToRecyclerView(recyclerView)
                    setEmptyView(defaultViewDelegate)
                }

        // Reaching the end of the list calls loadContacts, while resume and retry call
        // loadMoreContacts instead.
        adapter.setOnLoadMoreListener({
            presenter.loadContacts()
        }, recyclerView)
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
        presenter.loadMoreContacts()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    /**
     * This cast holds because onViewCreated always assigns a ContactsAdapter.
     */
    override fun updatePersonInfo(entity: LocalContacts) {
        (adapter as ContactsAdapter).updateContact(entity)
    }


    override fun showEmptyView() {
        // When rows are already shown, an empty or failed reload leaves the list visible instead
        // of covering it.
        if (adapter.data.isNotEmpty()) {
            return
        }
        defaultViewDelegate.showEmpty()
    }

    override fun showFailView() {
        if (adapter.data.isNotEmpty()) {
            return
        }
        defaultViewDelegate.showFail()
    }

    override fun showLoadMoreComplete() {
        super.showLoadMoreComplete()
    }

    override fun showLoadMoreEnd() {
        super.showLoadMoreEnd()
    }

    override fun showLoadMoreError() {
        super.showLoadMoreError()
    }

    override fun showNewData(data: List<LocalContacts>) {
        super.showNewData(data)
    }
}
