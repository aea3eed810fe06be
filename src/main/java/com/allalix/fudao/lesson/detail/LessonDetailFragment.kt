/*
 * Shows a lesson's detail as a RecyclerView list driven by LessonDetailPresenter. onViewCreated
 * creates the presenter and reads the lesson object or id set by the factory methods. It asks the
 * presenter to load and subscribes to download, delete, start and pause events on EventBus. The
 * presenter reports back through updateData and onDownloadStatesChanged, which refresh the
 * adapter.
 */
package com.allalix.fudao.lesson.detail

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.allalix.fudao.download.DownloadEvent
import com.allalix.fudao.download.NetEnableActivity
import com.allalix.fudao.download.PauseDownloadEvent
import com.allalix.fudao.download.StartDownloadEvent
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.fudao.lesson.detail.adapter.LessonDetailAdapter
import com.allalix.fudao.lesson.detail.adapter.LessonDetailItemDecoration
import com.allalix.fudao.lesson.detail.adapter.LessonDetailMultiEntry
import com.allalix.fudao.offlinelesson.DeleteEvent
import com.allalix.fudao.util.NetworkUtils
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.StudentHistoryLessonNew
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.tools.bind

class LessonDetailFragment : BaseFragment(), LessonDetailContract.View {

    private var lessonInfo: StudentHistoryLessonNew? = null

    /**
     * Left empty when no id argument was given; loading by id only runs for a non-empty value.
     */
    private var lessonId: String = ""

    private lateinit var adapter: LessonDetailAdapter

    override lateinit var presenter: LessonDetailContract.Presenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LessonLayouts.fragment_lesson_detail, container, false)
    }

    override fun onDownloadStatesChanged(position: Int, isProgress: Boolean) {

        // RecyclerView adapters must be changed on the main thread, so the notification is posted
        // with runOnUiThread.
        requireActivity().runOnUiThread {
            //  比话是一个 下载进度发生变化，不需要对界面做过渡的改变
            if (isProgress) {
                // A payload lets the bound holder update just the progress part instead of a full
                // rebind with change animation.
                adapter.notifyItemChanged(position, "progress")
            } else {
                adapter.notifyItemChanged(position)
            }
        }


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter must exist before the load calls and event subscriptions below, all of
        // which go through it.
        presenter = LessonDetailPresenter(this)
        lessonInfo = arguments?.getSerializable("lessonInfo") as? StudentHistoryLessonNew
        lessonId = arguments?.getString("lessonId") ?: ""
        // Defaults to true when absent, as with newInstanceWithLesson, which never stores the
        // flag.
        val isFormal = arguments?.getBoolean("isFormal", true) ?: true

        // Each factory sets only one of the two arguments, so normally just one of these loads
        // runs.
        lessonInfo?.let { presenter.showLessonDetail(it) }
        if (lessonId.isNotEmpty()) {
            presenter.getLessonDetail(lessonId, isFormal)
        }

        // Each subscription is passed to bind with this fragment. Events go to the presenter,
        // except StartDownloadEvent, which first passes the network checks in download.
        EventBus.observe(DownloadEvent::class.java).subscribe {
            presenter.onDownloadEvent(it)
        }.bind(this)



        EventBus.observe(DeleteEvent::class.java).subscribe {
            onLessonDeleted(it)
        }.bind(this)

        EventBus.observe(StartDownloadEvent::class.java).subscribe {
            download()
        }.bind(this)

        EventBus.observe(PauseDownloadEvent::class.java).subscribe {
            presenter.pause()
        }.bind(this)


        // The list starts empty, so the adapter shows the inflated loading layout as its empty
        // view until updateData supplies entries.
        val list = mutableListOf<LessonDetailMultiEntry>()
        adapter = LessonDetailAdapter(list).apply {
            // The root view only supplies layout params; attachToRoot false keeps the layout from
            // being added to it.
            setEmptyView(LayoutInflater.from(requireContext()).inflate(
                    LessonLayouts.item_lesson_detail_loading,
                    requireView().findViewById<LinearLayout>(LessonIds.rootView),
                    false
            ))
        }
        requireView().findViewById<RecyclerView>(LessonIds.recyclerView).addItemDecoration(LessonDetailItemDecoration(requireContext()))
        requireView().findViewById<RecyclerView>(LessonIds.recyclerView).adapter = adapter
    }

    override fun updateData(data: List<LessonDetailMultiEntry>) {
        // Replaces the adapter's whole list with the given entries.
        adapter.setNewData(data)
    }

    companion object {

        /**
         * Only the lesson object goes into the arguments, so onViewCreated shows it without
         * loading by id.
         */
        fun newInstanceWithLesson(lessonInfo: StudentHistoryLessonNew): LessonDetailFragment {
            val fragment = LessonDetailFragment()
            val bundle = Bundle()
            bundle.putSerializable("lessonInfo", lessonInfo)
            fragment.arguments = bundle
            return fragment
        }

        fun newInstanceWithId(lessonId: String, isFormal: Boolean): LessonDetailFragment {
            val fragment = LessonDetailFragment()
            val bundle = Bundle()
            bundle.putString("lessonId", lessonId)
            bundle.putBoolean("isFormal", isFormal)
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun download() {
        //  网络不可用时提示；未允许使用当前网络时先跳转确认，确认后再下载
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            // Only Wi-Fi skips the confirmation screen; any other connected network goes through
            // NetEnableActivity, whose callback starts the download.
            if (NetworkUtils.isWifiConnected(requireContext())) {
                presenter.download()
            } else {
                NetEnableActivity.start(requireActivity(), {
                    presenter.download()
                })
            }
        } else {
            toast("当前网络不可用")
        }
    }

    /**
     * Hands the delete event to the presenter's updateDownoladState.
     */
    private fun onLessonDeleted(event: DeleteEvent) {
        presenter.updateDownoladState(event)
    }

}
