/*
 * Shows a timetable lesson's preview. The knowledge points of its courseware come through the
 * presenter into a list with a summary line, and a child PractiseBeforeClassFragment for the
 * timetable id sits in the practice container below. The arguments from newInstance supply both
 * ids and the flag. The child is added once per fresh creation, while the knowledge details are
 * asked for again on every view creation.
 */
package com.allalix.fudao.lesson.preview

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allalix.fudao.lesson.R
import com.allalix.fudao.lesson.preview.vp.PractiseBeforeContract
import com.allalix.fudao.lesson.preview.vp.PractiseBeforePresenter
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KnowledgeDetails
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KnowledgeInfoDetail
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * A timetable lesson's preview: the knowledge points its courseware covers (preview and review
 * study together) and, below them, the practice before the lesson.
 */
class PreviewBeforeClassFragment : BaseFragment(), PractiseBeforeContract.View {

    override var presenter: PractiseBeforeContract.Presenter = PractiseBeforePresenter(this)
    private val knowledgeAdapter = KnowledgeAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fd_lesson_fragment_preview_before_class, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments give empty ids rather than a crash.
        val args = arguments ?: Bundle()
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            knowledgeAdapter.bindToRecyclerView(this)
        }
        // After recreation, the child fragment manager restores the practice fragment itself, so
        // replacing it again would throw away its restored state.
        if (savedInstanceState == null) {
            // The first argument to the practice fragment is an empty string and the second is the
            // timetable id.
            childFragmentManager.beginTransaction()
                    .replace(R.id.practiceContainer, PractiseBeforeClassFragment.newInstance("", args.getString(KEY_TIMETABLE).orEmpty()))
                    .commitAllowingStateLoss()
        }
        // The request runs on every view creation, restored ones included, since the adapter's
        // data is not saved.
        presenter.loadPractiseDetails(args.getString(KEY_COURSEWARE).orEmpty())
    }

    @SuppressLint("SetTextI18n")
    override fun onDataSuccess(data: KnowledgeDetails) {
        // A reply that arrives after the view is gone is dropped.
        val summary = view?.findViewById<TextView>(R.id.summaryTv) ?: return
        // For example, 8 knowledge points and a proportion of 25 give "本节课共8个知识点，已学习25%".
        summary.text = "本节课共${data.knowledge.size}个知识点，已学习${data.studyProportion}%"
        knowledgeAdapter.setNewData(data.knowledge)
    }

    override fun onDataError() {
        toast("获取预习资料失败")
    }

    private class KnowledgeAdapter : BaseQuickAdapter<KnowledgeInfoDetail, BaseViewHolder>(R.layout.fd_lesson_item_knowledge_detail) {
        override fun convert(helper: BaseViewHolder, item: KnowledgeInfoDetail) {
            helper.setText(R.id.tvTitle, item.name)
            // The level is clamped to 0..5 before repeat, which throws on a negative count. A
            // level of 9 shows five stars.
            helper.setText(R.id.levelTv, "★".repeat(item.level.coerceIn(0, 5)))
        }
    }

    companion object {
        private const val KEY_COURSEWARE = "coursewareId"
        private const val KEY_TIMETABLE = "timeTableId"
        private const val KEY_FLAG = "flag"

        /** [flag]: where it was opened from (0 the timetable's preview rows, 2 the practice row). */
        fun newInstance(coursewareId: String, timeTableId: String, flag: Int): PreviewBeforeClassFragment =
                PreviewBeforeClassFragment().apply {
                    // The flag is kept in the arguments next to the two ids.
                    arguments = Bundle().apply {
                        putString(KEY_COURSEWARE, coursewareId)
                        putString(KEY_TIMETABLE, timeTableId)
                        putInt(KEY_FLAG, flag)
                    }
                }
    }
}
