/*
 * Lists playbacks in a pull-to-refresh list that loads more as it scrolls, backed by
 * PadPlaybackListPresenter. An empty or error page offers a retry that refreshes. The first lesson
 * types come from the arguments. changeLessonType builds a new presenter for the chosen type and
 * refreshes. Tapping a card's button opens the pad playback route with the item's type, lesson id
 * and url.
 */
package com.dravotec.bussiness.phone.lessonplayback

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.base.RefreshDelegate
import com.allalix.fudao.R
import com.allalix.fudaobase.mvp.SwipeRefreshDelegate
import com.allalix.fudaoview.weight.emptyError.EmptyErrorPageBuilder
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlaybackItem
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlaybackTypeDef
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.widget.SimpleDefaultView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dravotec.bussiness.pad.fragment.PadPlaybackListContract
import com.dravotec.bussiness.pad.fragment.PadPlaybackListPresenter
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * The playbacks to review, as cards grouped by date, of the lesson types given or picked
 * ([changeLessonType]); a card's button plays it.
 */
class ReviewPlaybackFragment : BaseFragment(), PadPlaybackListContract.View {

    /**
     * Never assigned in this class. Constructing PadPlaybackListPresenter with this view in load
     * is what sets it, and that must happen before any refresh or loadMore.
     */
    override lateinit var presenter: PadPlaybackListContract.Presenter
    override lateinit var refreshDelegate: RefreshDelegate
    override lateinit var dataListDelegate: BaseQuickAdapter<PlaybackItem, *>
    /**
     * Built lazily on first use, because requireContext needs the fragment to be attached.
     */
    override val defaultViewDelegate: SimpleDefaultView by lazy {
        EmptyErrorPageBuilder(requireContext()).apply {
            emptyHint("暂时没有回放哦~")
            retryAction { presenter.refresh() }
        }.build()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fd_lesson_fragment_playback_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val refreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        refreshDelegate = SwipeRefreshDelegate(refreshLayout)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        dataListDelegate = ReviewPlaybackAdapter().apply {
            bindToRecyclerView(recyclerView)
            // Only child clicks, such as the card's button, open a playback; a position with no
            // item is ignored.
            setOnItemChildClickListener { _, _, position -> getItem(position)?.let { openPlayback(it) } }
            // Scrolling to the end asks the current presenter for the next page.
            setOnLoadMoreListener({ presenter.loadMore() }, recyclerView)
        }
        refreshLayout.setOnRefreshListener { presenter.refresh() }
        // A missing types argument becomes an empty array, which lists every type.
        load(arguments?.getIntArray(KEY_TYPES) ?: intArrayOf())
    }

    private fun load(types: IntArray) {
        // Each call makes a fresh presenter, which replaces the previous one; the types are spread
        // as varargs.
        PadPlaybackListPresenter(this, DataSourceKodeinHolder.module.direct.instance(), *types)
        presenter.refresh()
    }

    /** Lists the playbacks of the lesson type [type] names (a PlaybackTypeDef word; "" or 全部: all). */
    fun changeLessonType(type: String) {
        // Before the view is created, or after it is destroyed, there is no list to fill, so the
        // call is ignored.
        if (view == null) return
        load(when (type) {
            // For example, FORMAL maps to type 2. Any word not listed here falls to the else
            // branch and lists all types.
            PlaybackTypeDef.Companion.FREE -> intArrayOf(1)
            PlaybackTypeDef.Companion.FORMAL -> intArrayOf(2)
            PlaybackTypeDef.Companion.NOT_BOUND -> intArrayOf(3)
            PlaybackTypeDef.Companion.TEST -> intArrayOf(4)
            else -> intArrayOf()
        })
    }

    private fun openPlayback(item: PlaybackItem) {
        // Uses the same route and extra keys as PlaybackListFragment.openPlayback.
        ARouter.getInstance().build("/fd_replay/padPlaybackActivity")
                .withInt("key_lesson_type", item.type)
                .withString("key_lesson_id", item.lessonId)
                .withString("url", item.url)
                .navigation(requireContext())
    }

    companion object {
        private const val KEY_TYPES = "playback_types"

        /** The playbacks of lessons of [types] (LessonTypeDef); none given lists every type. */
        fun newInstance(types: IntArray): ReviewPlaybackFragment = ReviewPlaybackFragment().apply {
            arguments = Bundle().apply { putIntArray(KEY_TYPES, types) }
        }
    }
}
