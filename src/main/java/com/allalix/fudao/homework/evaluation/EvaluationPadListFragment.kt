/*
 * Shows one subject's stage evaluations in a refreshable, paged list. The view is the passive side
 * of EvaluationContract. It builds the adapter, the refresh delegate and the empty/error page, and
 * hands every refresh and load-more gesture to the presenter it creates. Taps go to a replaceable
 * callback.
 */
package com.allalix.fudao.homework.evaluation

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allalix.base.RefreshDelegate
import com.allalix.fudao.homework.HomeworkDrawableRes
import com.allalix.fudao.homework.HomeworkIdRes
import com.allalix.fudao.homework.HomeworkLayoutRes
import com.allalix.fudaoview.weight.emptyError.EmptyErrorPageBuilder
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.StageEvaluation
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.mvp.SwipeRefreshDelegate
import com.allalix.hfs.fudao.widget.ContentSwipeRefreshLayout
import com.allalix.hfs.fudao.widget.SimpleDefaultView
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * The stage evaluations of a subject ([subject] 0: of all), a page at a time; an evaluation to do
 * opens for answering, a finished one its report ([EvaluationAdapter]).
 */
class EvaluationPadListFragment : BaseFragment(), EvaluationContract.View {
    override lateinit var presenter: EvaluationContract.Presenter
    lateinit var recyclerView: RecyclerView
    override lateinit var refreshDelegate: RefreshDelegate
    override lateinit var dataListDelegate: BaseQuickAdapter<StageEvaluation, *>
    /**
     * Empty until setOnItemClick is called, so taps before that do nothing.
     */
    private var onItemClick: (StageEvaluation) -> Unit = {}

    /**
     * Read from the arguments on each access. Without arguments, or without the key, it is 0.
     */
    override val subject: Int
        get() = arguments?.getInt("subject") ?: 0

    /**
     * Built on first use and kept. requireContext throws if that first use comes while the
     * fragment is detached. Retry reloads through the presenter just as a swipe does.
     */
    override val defaultViewDelegate: SimpleDefaultView by lazy {
        EmptyErrorPageBuilder(requireContext())
                .emptyHint("暂无测评")
                .headImageRes(HomeworkDrawableRes.empty_img_homework)
                .retryAction { presenter.refresh() }
                .build()
    }

    fun setOnItemClick(onItemClick: (StageEvaluation) -> Unit) {
        this.onItemClick = onItemClick
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(HomeworkLayoutRes.fragment_homework_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(HomeworkIdRes.recyclerView)
        presenter = EvaluationPresenter(this)
        // The adapter gets a lambda that reads the onItemClick field when tapped. A callback set
        // later through setOnItemClick still takes effect without rebuilding the adapter.
        dataListDelegate = EvaluationAdapter { onItemClick(it) }.apply {
            setOnLoadMoreListener({ presenter.loadMore() }, recyclerView)
        }
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = dataListDelegate
        view.findViewById<ContentSwipeRefreshLayout>(HomeworkIdRes.refreshLayout).apply {
            refreshDelegate = SwipeRefreshDelegate(this)
            setOnRefreshListener { presenter.refresh() }
        }
        // Called last, after presenter, dataListDelegate and refreshDelegate are all assigned, so
        // none of the view's lateinit properties is still unset when the presenter starts.
        presenter.onPageLoaded()
    }
}
