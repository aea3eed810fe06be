/*
 * Shows one subject's weak knowledge points as a list, each with its name and its score rate as a
 * percentage. The subject travels from newInstance through the fragment's arguments to
 * onViewCreated. There, the retry button of the default view, pull-to-refresh and the first load
 * all make the same presenter.filterBySubject call. The presenter answers through the View
 * methods. onGetData replaces the list instead of appending to it, so each answer shows only the
 * latest points.
 */
package com.allalix.fudao.raisebook

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allalix.base.DefaultView
import com.allalix.base.DefaultViewDelegate
import com.allalix.base.RefreshAble
import com.allalix.base.RefreshDelegate
import com.allalix.fudao.lesson.LessonId
import com.allalix.fudao.lesson.LessonLayout
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.WeakKnowledgePoint
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.widget.SimpleDefaultView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.text.DecimalFormat

/**
 * One subject's page of the raise-score book: the weak knowledge points with the score rate
 * reached on each; pulling down loads them again.
 */
class RaiseSubjectListFragment : BaseFragment(), RaiseBookContract.View {

    companion object {
        private const val KEY_SUBJECT = "subject"

        /**
         * A null subject is stored as null and read back as null, so the presenter gets null and
         * asks for every subject.
         */
        fun newInstance(subject: String?): RaiseSubjectListFragment = RaiseSubjectListFragment().apply {
            arguments = Bundle().apply { putString(KEY_SUBJECT, subject) }
        }
    }

    /**
     * Built while the fragment is constructed and handed this fragment as its view, so its answers
     * go straight to this page's View methods.
     */
    override var presenter: RaiseBookContract.Presenter = RaiseBookPresenter(this)

    private val adapter = PointAdapter()

    /**
     * Looked up on every read, and it throws once the fragment has no view, so read it only while
     * the view exists.
     */
    override val defaultViewDelegate: DefaultViewDelegate
        get() = view!!.findViewById<SimpleDefaultView>(LessonId.defaultView)

    override val refreshDelegate: RefreshDelegate = object : RefreshDelegate {
        override fun enableRefresh(refresh: Boolean) {
            refreshLayout()?.isEnabled = refresh
        }

        override fun showRefresh() {
            refreshLayout()?.isRefreshing = true
        }

        override fun finishRefresh() {
            refreshLayout()?.isRefreshing = false
        }
    }

    /**
     * Each call looks the layout up again and returns null without a view, so a refresh call that
     * comes after the view is destroyed does nothing instead of throwing.
     */
    private fun refreshLayout() = view?.findViewById<SwipeRefreshLayout>(LessonId.refreshLayout)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LessonLayout.fragment_raise_subject_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val subject = arguments?.getString(KEY_SUBJECT)
        view.findViewById<RecyclerView>(LessonId.recyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@RaiseSubjectListFragment.adapter
        }
        view.findViewById<SimpleDefaultView>(LessonId.defaultView).setOnRetryListener {
            presenter.filterBySubject(subject)
        }
        refreshLayout()?.setOnRefreshListener { presenter.filterBySubject(subject) }
        // The spinner is shown before the first request, so it is visible while the initial load
        // runs, as it is on a pull-down.
        showRefresh()
        presenter.filterBySubject(subject)
    }

    override fun onGetData(points: List<WeakKnowledgePoint>) {
        adapter.setNewData(points)
    }

    inner class PointAdapter : BaseQuickAdapter<WeakKnowledgePoint, BaseViewHolder>(LessonLayout.item_raise_point) {
        /**
         * "#.#" keeps at most one decimal and drops a trailing zero: 0.5 becomes 50.0, shown as
         * 50%, and 0.4567 becomes 45.67, shown as 45.7%.
         */
        private val rateFormat = DecimalFormat("#.#")

        override fun convert(helper: BaseViewHolder, item: WeakKnowledgePoint) {
            helper.getView<TextView>(LessonId.pointNameTv).text = item.name
            // scoreRate is a fraction: 0.456 shows as 45.6%.
            helper.getView<TextView>(LessonId.scoreRateTv).text = "得分率 ${rateFormat.format(item.scoreRate * 100)}%"
        }
    }
}
