/*
 * Lists the coupons of one status in a swipe-to-refresh list with paging; a subclass changes the
 * status and the empty text by overriding two properties. onViewCreated wires the refresh layout,
 * the list and the adapter into the delegates the view exposes. It then creates the presenter with
 * the status and asks for the first page. Pull to refresh and the retry on the empty or error page
 * both call refresh, and reaching the end of the list calls loadMore.
 */
package com.allalix.fudao.tuition.coupon.useful

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allalix.base.RefreshDelegate
import com.allalix.fudao.R
import com.allalix.fudao.tuition.coupon.CouponsAdapter
import com.allalix.fudao.tuition.coupon.CouponsContract
import com.allalix.fudao.tuition.coupon.CouponsPresenter
import com.allalix.fudaoview.weight.emptyError.EmptyErrorPageBuilder
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CouponsEntity
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.mvp.SwipeRefreshDelegate
import com.allalix.hfs.fudao.widget.SimpleDefaultView
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * 我的优惠券: the coupons that can still be used (status 0).
 */
open class CouponUsefulFragment : BaseFragment(), CouponsContract.View {

    /** The coupons' status asked of the server and handed to the text helper. */
    protected open val status = 0

    /**
     * Read only when the empty page is first built, so a subclass's override is already set by
     * then.
     */
    protected open val emptyText = "暂无可用的优惠券~"

    override lateinit var presenter: CouponsContract.Presenter
    override lateinit var refreshDelegate: RefreshDelegate
    override lateinit var dataListDelegate: BaseQuickAdapter<CouponsEntity, *>
    /**
     * Built on first use, after the fragment has a context; retry reads presenter when it is
     * tapped, not when the page is built.
     */
    override val defaultViewDelegate: SimpleDefaultView by lazy {
        EmptyErrorPageBuilder(requireContext()).apply {
            emptyHint(emptyText)
            retryAction { presenter.refresh() }
        }.build()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_store_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val refreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        refreshDelegate = SwipeRefreshDelegate(refreshLayout)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The adapter is bound before the presenter exists; the load-more lambda reads presenter
        // only when it fires, after it has been assigned below.
        dataListDelegate = CouponsAdapter().apply {
            bindToRecyclerView(recyclerView)
            setOnLoadMoreListener({ presenter.loadMore() }, recyclerView)
        }
        // The status passed here decides which coupons are requested. The presenter is created
        // after the view's delegates are assigned and before the refresh that uses it.
        presenter = CouponsPresenter(this, status)
        refreshLayout.setOnRefreshListener { presenter.refresh() }
        // The first load runs each time the view is created, including when the view is rebuilt
        // from the back stack.
        presenter.refresh()
    }

    companion object {
        fun newInstance() = CouponUsefulFragment()
    }
}
