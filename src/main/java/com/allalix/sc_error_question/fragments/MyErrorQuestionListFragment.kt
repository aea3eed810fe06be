/*
 * Shows a paged list of error questions, filtered by status. Subclasses change only the status and
 * the empty hint. Loading happens in two steps. First a separate subject presenter, running in the
 * inner SubjectsView, fetches the subjects and fills the tabs. Selecting a tab then asks the list
 * presenter for that subject's questions, and choosing the default tab in code starts the first
 * load. If the subjects cannot be loaded or there are none, onPageLoaded is called instead.
 * Mastered-question events from the EventBus reload the list, and these subscriptions live in the
 * fragment's composite disposable.
 */
package com.allalix.sc_error_question.fragments

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allalix.base.CommonView
import com.allalix.base.DefaultViewDelegate
import com.allalix.base.RefreshDelegate
import com.allalix.base.uiSubscribeBy
import com.allalix.fudao.homework.R
import com.allalix.fudaobase.mvp.SwipeRefreshDelegate
import com.allalix.fudaoutil.extensions.format.toFormat
import com.allalix.fudaoview.weight.emptyError.EmptyErrorPageBuilder
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ErrorQuestionListEntity
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Follower
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SubjectNavigation
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SubjectTypeDef
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.sc_error_question.activitys.ErrorQuestionDetailActivity
import com.allalix.sc_error_question.vps.ErrorQuestionListPresenter
import com.allalix.sc_error_question.vps.ErrorQuestionSubjectPresenter
import com.allalix.sc_error_question.vps.contracts.ErrorQuestionListContract
import com.allalix.sc_error_question.vps.contracts.ErrorQuestionSubjectContract
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.events.question.QuestionMasteredEvent
import com.common.events.question.SubjectQuestionMasteredEvent
import io.reactivex.rxkotlin.addTo
import java.util.Date

/**
 * The error questions still to learn ([status] "prepared"), of the subject chosen in the tabs, by
 * the day they were recorded; a question opens its analysis. A question marked mastered leaves
 * the list.
 */
open class MyErrorQuestionListFragment : BaseFragment(), ErrorQuestionListContract.View {

    /**
     * Read in onViewCreated after construction, so a subclass's override is the value the
     * presenters get.
     */
    protected open val status = "prepared"
    protected open val emptyText = "暂无错题，继续保持哦~"

    override lateinit var presenter: ErrorQuestionListContract.Presenter
    override lateinit var refreshDelegate: RefreshDelegate
    override lateinit var dataListDelegate: BaseQuickAdapter<ErrorQuestionListEntity, *>
    /**
     * Lazy, so emptyText is read after a subclass has set its value.
     */
    override val defaultViewDelegate: DefaultViewDelegate by lazy {
        EmptyErrorPageBuilder(requireContext()).apply {
            emptyHint(emptyText)
            retryAction { presenter.reloadErrorQuestions() }
        }.build()
    }

    /**
     * Created with the fragment; its presenter reports to the SubjectsView, not to the fragment.
     */
    private val subjects = SubjectsView()

    companion object {
        fun newInstance(): MyErrorQuestionListFragment = MyErrorQuestionListFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_error_question_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = ErrorQuestionListPresenter(this, status)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        ErrorQuestionAdapter().apply {
            bindToRecyclerView(recyclerView)
            setOnLoadMoreListener({ presenter.loadMore() }, recyclerView)
            setOnItemClickListener { _, _, position ->
                val item = data[position]
                ErrorQuestionDetailActivity.start(requireContext(), item.id, item.subject)
            }
        }.let { dataListDelegate = it }
        val refreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        refreshDelegate = SwipeRefreshDelegate(refreshLayout)
        // A pull reloads only the list, not the subject tabs.
        refreshLayout.setOnRefreshListener { presenter.reloadErrorQuestions() }
        view.findViewById<TabLayout>(R.id.subjectTabs).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The tab tag holds the subject as an Int and is passed as its string form. A tab
                // without an Int tag passes an empty subject.
                presenter.loadErrorList(0, (tab.tag as? Int)?.toString() ?: "", "", 0, null)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        enableLoadMore(false)
        // Either mastered event reloads the list, because a mastered question no longer belongs in
        // the "prepared" list.
        EventBus.observe(QuestionMasteredEvent::class.java).uiSubscribeBy { presenter.reloadErrorQuestions() }
                .addTo(compositeDisposable())
        EventBus.observe(SubjectQuestionMasteredEvent::class.java).uiSubscribeBy { presenter.reloadErrorQuestions() }
                .addTo(compositeDisposable())
        // Only subjects are requested here. The list itself loads once a tab is selected in
        // showSubjectTabs.
        subjects.presenter.loadSubjects(status)
    }

    override fun showFollower(follower: Follower?) {
        // Returns silently if the view is already gone.
        val followerTv = view?.findViewById<TextView>(R.id.followerTv) ?: return
        if (follower == null || follower.name.isEmpty()) {
            followerTv.visibility = View.GONE
        } else {
            followerTv.visibility = View.VISIBLE
            // An empty typeText falls back to "老师" before the follower's name.
            followerTv.text = "${follower.typeText.ifEmpty { "老师" }}${follower.name}会跟进你的错题"
        }
    }

    /** Fills the subject tabs; the subject marked default is chosen, which loads its questions. */
    private fun showSubjectTabs(list: List<SubjectNavigation>) {
        val tabs = view?.findViewById<TabLayout>(R.id.subjectTabs) ?: return
        // Tabs are added unselected so that the listener does not fire for each one.
        tabs.removeAllTabs()
        list.forEach { tabs.addTab(tabs.newTab().setText(SubjectTypeDef.parseMsg(it.subject)).setTag(it.subject), false) }
        // If no subject is marked default, index -1 becomes 0 and the first tab is chosen. select
        // fires onTabSelected, which loads that subject.
        if (list.isEmpty()) presenter.onPageLoaded()
        else tabs.getTabAt(list.indexOfFirst { it.isDefault }.coerceAtLeast(0))?.select()
    }

    /**
     * Uses the fragment's CommonView, so the subject presenter shows its loading and errors
     * through the fragment.
     */
    private inner class SubjectsView : ErrorQuestionSubjectContract.View, CommonView by this@MyErrorQuestionListFragment {
        override var presenter: ErrorQuestionSubjectContract.Presenter = ErrorQuestionSubjectPresenter(this)

        override fun showSubjects(data: List<SubjectNavigation>?) = showSubjectTabs(data.orEmpty())

        /**
         * On failure, the list presenter's onPageLoaded runs instead of loading by tab.
         */
        override fun showFail() = this@MyErrorQuestionListFragment.presenter.onPageLoaded()
    }

    private class ErrorQuestionAdapter : BaseQuickAdapter<ErrorQuestionListEntity, BaseViewHolder>(R.layout.item_error_question) {
        override fun convert(helper: BaseViewHolder, item: ErrorQuestionListEntity) {
            helper.getView<TextView>(R.id.tv_date).apply {
                // showTime on an item decides whether it shows the date header above it. A null
                // date shows as empty.
                visibility = if (item.showTime) View.VISIBLE else View.GONE
                text = item.date ?: ""
            }
            helper.setText(R.id.tv_from, item.mistakeName)
            helper.setText(R.id.tv_content, item.content)
            // Only the hour and minute, since the date comes from the header.
            helper.setText(R.id.tv_time, Date(item.createTime).toFormat("HH:mm"))
        }
    }
}
