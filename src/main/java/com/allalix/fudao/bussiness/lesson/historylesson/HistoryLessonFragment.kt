/*
 * Shows a paged list of past lessons, filtered by lesson type with a spinner, and lets Q&A lessons
 * (type 3) add or view a post-lesson report through dialogs. onActivityCreated creates the
 * presenter, the refresh delegate and the adapter; picking a spinner label turns it into a type
 * code, sets the presenter's filter and refreshes. The spinner label is kept in the fragment's
 * arguments bundle when the view is destroyed or state is saved, so a recreated view sets the
 * filter again before its first loadMore. Item child clicks lead either to a report dialog or to
 * the replay route.
 */
package com.allalix.fudao.bussiness.lesson.historylesson

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.vellevia.R
import com.app.ViewIds
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.allalix.base.RefreshDelegate
import com.allalix.hfs.fudao.widget.SpinnerPopView
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaobase.mvp.SwipeRefreshDelegate
import com.allalix.fudaoview.weight.AfdRatingBar
import com.allalix.hfs.fudao.widget.ContentSwipeRefreshLayout
import com.allalix.hfs.fudao.widget.SimpleDefaultView
import com.allalix.fudaoview.weight.emptyError.EmptyErrorPageBuilder
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HistoryLessonItem
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlaybackItem
import com.allalix.yxdnaui.showDialogView1aFromFragment
import com.allalix.yxdnaui.showDialogView1bFromFragment

class HistoryLessonFragment : BaseFragment(), HistoryLessonContract.View {

    /**
     * Built lazily on first access; its retry action calls presenter.refresh, so it relies on
     * presenter having been assigned in onActivityCreated.
     */
    override val defaultViewDelegate: SimpleDefaultView by lazy {
        with(requireContext()) {
            EmptyErrorPageBuilder(this).apply {
                emptyHint("暂时没有数据哦~")
                headImageRes(R.drawable.progress_img_gh)
                retryAction { presenter.refresh() }
            }.build()
        }
    }

    override lateinit var presenter: HistoryLessonContract.Presenter
    override lateinit var refreshDelegate: RefreshDelegate
    lateinit var recyclerView: RecyclerView
    override lateinit var dataListDelegate: BaseQuickAdapter<HistoryLessonItem, *>

    /**
     * Bundle holding the spinner label and scroll offset, stored in arguments under savedStateKey
     * so it outlives the view within the same fragment instance.
     */
    var savedState: Bundle? = null
    private val savedStateKey = "savedState"
    private val popTextKey = "popText"
    private val scrollYKey = "scrollY"

    private fun addReport(item: HistoryLessonItem) {
        // Only Q&A lessons (type 3) accept a post-lesson report
        when (item.lessonType) {
            3 -> {
                val dialogView =
                        View.inflate(activity, R.layout.dialog_qa_lesson_report_add, null)
                // The dialog opens at 3 stars, and StarRatingListener stops the rating from going
                // below 1.
                dialogView.findViewById<AfdRatingBar>(ViewIds.starRb).setStar(3f)
                dialogView.findViewById<AfdRatingBar>(ViewIds.starRb)
                        .setOnRatingChangeListener(StarRatingListener())
                showDialogView1aFromFragment(this) {
                    setCancelable(false)
                    setDialogTitle("填写课后报告")
                    setContentView(dialogView)
                    positiveButton("提交") {
                        val evaluateStr = dialogView.findViewById<EditText>(ViewIds.suggestionET).text.toString().trim()
                        // An empty trimmed text only shows a toast; otherwise the lesson id, the
                        // star count cut to an Int, and the text go to presenter.requestPlayback.
                        if (TextUtils.isEmpty(evaluateStr)) {
                            toast("请填写对学生的评价")
                        } else {
                            presenter.requestPlayback(
                                    item.lessonId,
                                    dialogView.findViewById<AfdRatingBar>(ViewIds.starRb).getStar().toInt(),
                                    evaluateStr)
                        }
                    }
                    negativeButton("取消") {

                    }
                }.show()
            }
            else -> toast("正式课/试听课无法填写报告")
        }

    }

    override fun navigateToPlayback(playbackList: List<PlaybackItem>) {
    }

    override fun showGetQALessonReportDialog(lessonLevel: Int, suggestion: String) {
        val dialogView =
                View.inflate(activity, R.layout.dialog_qa_lesson_report_show, null)
        dialogView.findViewById<AfdRatingBar>(ViewIds.reportStarRb).setStar(lessonLevel.toFloat())
        // The span covers characters 0 to 3, the three-character prefix label, so only that prefix
        // gets the dark color and the suggestion keeps the TextView's own color.
        val span = SpannableString("评价：$suggestion")
        span.setSpan(
                ForegroundColorSpan(Color.parseColor("#333333")),
                0,
                3,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        dialogView.findViewById<TextView>(ViewIds.suggestionTv)
                .text = span
        showDialogView1bFromFragment(this) {
            setDialogTitle("查看课后报告")
            setContentView(dialogView)
        }.show()
    }

    override fun showTotal(total: Int) {
        // view!! throws if this is called after the view has been destroyed.
        with(view!!) {
            findViewById<TextView>(ViewIds.lessonTotalTv).text = "共完成课程：$total"
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_history_lesson, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Every presenter use below (refresh listener, load-more listener, spinner callback) needs
        // this assignment to have run first.
        presenter = HistoryLessonPresenter(this)
        with(view!!) {
            val refreshView = findViewById<ContentSwipeRefreshLayout>(ViewIds.contentSwipeRefreshLayout)
            refreshView.setOnRefreshListener { presenter.refresh() }
            refreshDelegate = SwipeRefreshDelegate(refreshView)

            recyclerView = findViewById<RecyclerView>(R.id.recyclerView).apply {
                layoutManager = LinearLayoutManager(context)
            }
            dataListDelegate = HistoryLessonAdapter().apply {
                // Maps the clicked position to its adapter item; handleItemClick takes a nullable
                // item and returns early on null.
                onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { _, view, index ->
                    handleItemClick(view.id, dataListDelegate.getItem(index))
                }
                bindToRecyclerView(this@HistoryLessonFragment.recyclerView)
                setOnLoadMoreListener({
                    presenter.loadMore()
                }, recyclerView)
            }
            // Each label is both the shown text and the key for changeToType, so a label added
            // here must also be added there, or changeToType throws IllegalArgumentException.
            // Picking one sets the filter before refresh, so the reloaded list uses the new type.
            findViewById<SpinnerPopView>(ViewIds.spinnerPopView).setItems(
                    listOf("全部课", "正式课", "试听课", "答疑课"),
                    { type -> type },
                    { type ->
                        val lessonType = changeToType(type)
                        presenter.loadByLessonType(lessonType)
                        presenter.refresh()
                    })
        }

        // A recreated view gets back its earlier label and filter; a fresh one starts with the
        // all-lessons filter (null). In both cases loadMore then requests data with that filter.
        if (hasSavedState()) {
            restoreSpinnerSelection()
        } else {
            val type = changeToType("全部课")
            presenter.loadByLessonType(type)
        }
        presenter.loadMore()
    }

    private fun restoreSpinnerSelection() {
        if (savedState != null) {
            val pop = view!!.findViewById<SpinnerPopView>(ViewIds.spinnerPopView)
            pop.text = savedState?.getString(popTextKey)
            // Reads the label back from the view so that the same string goes to changeToType; for
            // example, a saved "答疑课" gives type 3.
            val prevType = pop.text.toString()
            presenter.loadByLessonType(changeToType(prevType))
        }
    }

    private fun hasSavedState(): Boolean {
        // Also stores the fetched bundle in savedState as a side effect; arguments!! requires the
        // fragment to have been given arguments.
        savedState = arguments!!.getBundle(savedStateKey)
        return savedState != null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Once the view is gone, its state was already stored in onDestroyView
        if (view != null) {
            saveState()
        }
    }

    /**
     * Records the spinner label and recyclerView.scrollY.
     */
    private fun createSavedState(): Bundle {
        return Bundle().apply {
            putString(popTextKey, view!!.findViewById<SpinnerPopView>(ViewIds.spinnerPopView).text.toString())
            putInt(scrollYKey, recyclerView.scrollY)
        }
    }

    private fun saveState() {
        savedState = createSavedState()
        if (savedState != null) {
            // Overwrites any earlier bundle under the same key, so the newest state wins.
            arguments!!.putBundle(savedStateKey, savedState)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs while the view is still reachable, so the spinner label can be read, and the next
        // onActivityCreated on this instance finds it in arguments.
        saveState()
    }

    // Maps a spinner label to its lesson type code; null stands for all lessons
    fun changeToType(typeStr: String): Int? {
        // For example, "试听课" maps to 1 and "正式课" to 2; any other unknown label throws.
        return when (typeStr) {
            "全部课" -> null
            "正式课" -> 2
            "试听课" -> 1
            "答疑课" -> 3
            else -> throw IllegalArgumentException()
        }
    }

    private fun handleItemClick(viewId: Int, item: HistoryLessonItem?) {
        item ?: return
        when (viewId) {
            R.id.viewReportFl -> {
                // A ready report is fetched for viewing, otherwise the add dialog opens; both
                // paths act only for type 3 and show a toast for other types.
                if (item.isPostLessonReportReady) {
                    viewReport(item)
                } else {
                    addReport(item)
                }
            }
            R.id.replayFl -> {
                // Opens the replay screen through ARouter with the lesson id and type; a null
                // lessonType is sent as 3.
                ARouter.getInstance().build("/fd_replay/padPlaybackActivity")
                        .withString("url", "")
                        .withInt("key_lesson_type", item.lessonType ?: 3)
                        .withString("key_lesson_id", item.lessonId)
                        .navigation()
            }
        }
    }

    private fun viewReport(item: HistoryLessonItem) {
        when (item.lessonType) {
            // Only Q&A lessons ask the presenter for the report; other types get a toast.
            3 -> presenter.requestLessonReport(item.lessonId)
            else -> toast("正式课/试听课无法查看报告")
        }
    }
}
