/*
 * Lists playbacks of the given lesson types in a pull-to-refresh list that loads more as it
 * scrolls, backed by PadPlaybackListPresenter. An empty or error page offers a retry that
 * refreshes. onViewCreated reads the types and the optional teacher-name flag, builds the adapter
 * and presenter, then refreshes. Tapping a row opens the pad playback route with the item's type,
 * lesson id and url.
 */
package com.dravotec.bussiness.phone.myplayback

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.base.RefreshDelegate
import com.allalix.fudao.lesson.R
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlaybackItem
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.mvp.SwipeRefreshDelegate
import com.allalix.hfs.fudao.widget.SimpleDefaultView
import com.allalix.fudaoview.weight.emptyError.EmptyErrorPageBuilder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dravotec.bussiness.pad.fragment.PadPlaybackListContract
import com.dravotec.bussiness.pad.fragment.PadPlaybackListPresenter
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * The playbacks of the user's lessons of the given types, newest first; a playback opens in the
 * playback player.
 */
class PlaybackListFragment : BaseFragment(), PadPlaybackListContract.View {

    /**
     * Never assigned in this class. Constructing PadPlaybackListPresenter with this view sets it,
     * so that constructor call must come before the first refresh.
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
        // A missing types argument becomes an empty array, which lists every type.
        val types = arguments?.getIntArray(KEY_TYPES) ?: intArrayOf()
        // Used only as the fallback for showTeacherName when no flag was passed.
        val isTeacher = DataSourceKodeinHolder.module.direct.instance<UserInfoCache>().isVip()
        val refreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        refreshDelegate = SwipeRefreshDelegate(refreshLayout)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // containsKey tells an absent flag apart from false. For example, with no flag a teacher
        // gets false and sees student names, while an explicit true shows teacher names whatever
        // the role.
        val showTeacherName = arguments?.takeIf { it.containsKey(KEY_SHOW_TEACHER_NAME) }?.getBoolean(KEY_SHOW_TEACHER_NAME) ?: !isTeacher
        dataListDelegate = MyPlaybackAdapter(showTeacherName = showTeacherName).apply {
            bindToRecyclerView(recyclerView)
            // Taps on the whole row open the playback; a position with no item does nothing.
            onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
                getItem(position)?.let { openPlayback(it) }
            }
            setOnLoadMoreListener({ presenter.loadMore() }, recyclerView)
        }
        // The presenter is made once per view and must exist before the refresh below.
        PadPlaybackListPresenter(this, DataSourceKodeinHolder.module.direct.instance(), *types)
        refreshLayout.setOnRefreshListener { presenter.refresh() }
        presenter.refresh()
    }

    private fun openPlayback(item: PlaybackItem) {
        ARouter.getInstance().build("/fd_replay/padPlaybackActivity")
                .withInt("key_lesson_type", item.type)
                .withString("key_lesson_id", item.lessonId)
                .withString("url", item.url)
                .navigation(requireContext())
    }

    companion object {
        private const val KEY_TYPES = "playback_types"
        private const val KEY_SHOW_TEACHER_NAME = "show_teacher_name"

        /**
         * The playbacks of lessons of [types] (LessonTypeDef); none given lists every type. Each row names the teacher
         * if [showTeacherName], else the student; by default the teacher unless the user is a teacher.
         */
        fun newInstance(types: IntArray, showTeacherName: Boolean? = null): PlaybackListFragment = PlaybackListFragment().apply {
            arguments = Bundle().apply {
                putIntArray(KEY_TYPES, types)
                // A null showTeacherName writes no key, so onViewCreated falls back to the user's
                // role.
                showTeacherName?.let { putBoolean(KEY_SHOW_TEACHER_NAME, it) }
            }
        }
    }
}
