/*
 * Lists downloaded lessons through OfflineLessonPresenter, which answers through
 * showDownloadingCount and showDonloadedList. An EditEvent with key 1 turns edit mode on or off.
 * In edit mode, taps toggle lesson ids in selected, and the delete view sends the chosen lessons
 * to the presenter. A DeleteEvent then drops those ids from the selection and reloads both the
 * list and the count. The presenter is created in onViewCreated, before any listener or load can
 * use it.
 */
package com.allalix.fudao.offlinelesson

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.lesson.R
import com.allalix.fudaoutil.extensions.format.toFormat
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.db.entities.HistoryLessonInfo
import com.allalix.hfs.fudao.datasource.event.EditEvent
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaoutil.util.bind
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.util.Date

/**
 * The lessons downloaded for offline use: a lesson plays from its files; in edit mode (EditEvent
 * 1) lessons are picked and deleted.
 */
class OfflineLessonFragment : BaseFragment(), OfflineLessonContract.View {

    override lateinit var presenter: OfflineLessonContract.Presenter
    private var editMode = false
    /**
     * Holds lesson ids rather than positions, so a selection still matches after the list reloads.
     */
    private val selected = LinkedHashSet<String>()
    private val adapter = OfflineLessonAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fd_lesson_fragment_offline_lesson, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = OfflineLessonPresenter(this)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter.bindToRecyclerView(recyclerView)
        adapter.setOnItemClickListener { _, _, position ->
            val lesson = adapter.getItem(position) ?: return@setOnItemClickListener
            if (editMode) {
                // remove returns false when the id was absent, so one tap adds the id and the next
                // tap removes it.
                if (!selected.remove(lesson.lessonId)) selected.add(lesson.lessonId)
                adapter.notifyItemChanged(position)
                showDeleteButton()
            } else {
                ARouter.getInstance().build("/fd_replay/lessonPlaybackListActivity")
                        .withString("lessonId", lesson.lessonId)
                        .withInt("lessonType", lesson.lessonType)
                        .withBoolean("isOffline", true)
                        .navigation(requireContext())
            }
        }
        view.findViewById<TextView>(R.id.deleteTv).setOnClickListener {
            // Passing false keeps unfinished downloads. Only lessons still in the adapter are
            // sent, so selected ids that are already gone are skipped.
            presenter.deleteLessons(adapter.data.filter { it.lessonId in selected }, false)
        }
        EventBus.observe(EditEvent::class.java).subscribe {
            // Runs on the UI thread because it touches the adapter and views; if the activity is
            // gone, the event is dropped.
            if (it.eventKey == 1) activity?.runOnUiThread { setEditMode(it.eventValue) }
        }.bind(this)
        EventBus.observe(DeleteEvent::class.java).subscribe {
            activity?.runOnUiThread {
                // Drops the deleted ids from the selection, then asks the presenter for both the
                // list and the count again.
                selected.removeAll(it.lessonIds)
                presenter.loadDownloadedList()
                presenter.loadDownloadingCount()
            }
        }.bind(this)
        presenter.loadDownloadingCount()
        presenter.loadDownloadedList()
    }

    private fun setEditMode(edit: Boolean) {
        editMode = edit
        // Entering or leaving edit mode starts with nothing selected, and the full redraw shows or
        // hides every row's select mark.
        selected.clear()
        adapter.notifyDataSetChanged()
        showDeleteButton()
    }

    @SuppressLint("SetTextI18n")
    private fun showDeleteButton() {
        // view!! throws if this is called before the view exists or after it is destroyed.
        view!!.findViewById<TextView>(R.id.deleteTv).apply {
            visibility = if (editMode) View.VISIBLE else View.GONE
            text = "删除(${selected.size})"
            // With nothing selected, the button reads 删除(0) and cannot be tapped.
            isEnabled = selected.isNotEmpty()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showDownloadingCount(count: Int) {
        view!!.findViewById<TextView>(R.id.countTv).text = "已下载${count}节课"
    }

    override fun showDonloadedList(lessons: List<HistoryLessonInfo>) {
        adapter.setNewData(lessons)
        // no downloaded lesson: nothing to edit
        EventBus.post(EditEvent(2, lessons.isEmpty()))
    }

    private inner class OfflineLessonAdapter : BaseQuickAdapter<HistoryLessonInfo, BaseViewHolder>(R.layout.fd_lesson_item_offline_lesson) {
        override fun convert(helper: BaseViewHolder, item: HistoryLessonInfo) {
            // An empty name falls back to the subject.
            helper.setText(R.id.lessonNameTv, item.name.ifEmpty { item.subject })
            helper.setText(R.id.lessonTimeTv, Date(item.startTime).toFormat("yyyy-MM-dd HH:mm") + "  " + item.teacherName + "老师")
            // The select mark shows only in edit mode, and it is drawn as chosen when the lesson's
            // id is in selected.
            helper.setGone(R.id.selectIv, editMode)
            helper.getView<View>(R.id.selectIv).isSelected = item.lessonId in selected
        }
    }

    companion object {
        fun newInstance(): OfflineLessonFragment = OfflineLessonFragment()
    }
}
