/*
 * Displays feedback entries in a vertical RecyclerView with divider lines between rows.
 * onActivityCreated reads the list from the fragment arguments, sets up the back button, the
 * layout manager and the divider, and then hands the list to a lazily built adapter. Each row
 * shows a masked student name, study days and periods, a reason text and screenshot thumbnails.
 * Tapping a thumbnail opens a preview screen, chosen by screen width, with every screenshot of
 * that entry and the tapped position.
 */
package com.allalix.fudao.lessonplan.feedback

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.fudao.lesson.LessonDrawables
import com.allalix.fudao.lesson.LessonId
import com.allalix.fudao.lesson.LessonLayout
import com.allalix.fudao.lessonplan.PadPreviewActivity
import com.allalix.fudao.lessonplan.PreviewActivity
import com.allalix.fudao.lessonplan.widget.FriendsCircleImageLayout
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.extensions.isNarrowScreen
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PackagePlanDetailFeedback
import kotlinx.android.synthetic.main.fragment_lesson_feedback_list.*
import org.jetbrains.anko.startActivity

class LessonFeedbackListFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LessonLayout.fragment_lesson_feedback_list, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Null when there are no arguments or the key is absent.
        val list = arguments?.getParcelableArrayList<PackagePlanDetailFeedback>(LESSON_FEEDBACK_INFO)
        super.onActivityCreated(savedInstanceState)
        titleBar.leftIconView.onClick {
            val parentFragmentManager = parentFragment?.childFragmentManager
            // popBackStack returns Unit, never null, so the activity's back press runs only when
            // there is no parent fragment.
            parentFragmentManager?.popBackStack() ?: activity?.onBackPressed()
        }
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        val itemDecoration = DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL)
        // The divider keeps its default drawable if this resource cannot be resolved.
        ContextCompat.getDrawable(recyclerView.context, LessonDrawables.recyclerview_divider_half)?.let {
            itemDecoration.setDrawable(it)
        }
        recyclerView.addItemDecoration(itemDecoration)
        recyclerView.adapter = feedbackAdapter
        feedbackAdapter.setNewData(list)
    }

    /**
     * Built on first access and kept for the lifetime of this fragment instance, so a recreated
     * view reuses the same adapter.
     */
    private val feedbackAdapter: BaseQuickAdapter<PackagePlanDetailFeedback, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<PackagePlanDetailFeedback, BaseViewHolder>(LessonLayout.item_lesson_feedback) {
            override fun convert(helper: BaseViewHolder, item: PackagePlanDetailFeedback) {
                // Shows only the first character of the name followed by "**"; an empty name shows
                // as "**" alone.
                helper.setText(LessonId.textName, "${item.studentName.take(1)}**")
                        .setText(LessonId.textLearnTime, "已在辅导学习${item.studyDays}天，辅导${item.studyPeriods}课时")
                        .setText(LessonId.textDescribe, item.reason)
                // The callback gets the index of the tapped image. Both previews receive the full
                // screenshot list and that index as the "urls" and "index" extras.
                helper.getView<FriendsCircleImageLayout>(LessonId.layoutImages).setImages(item.screenshots) { index ->
                    if (mContext.isNarrowScreen()) {
                        requireActivity().startActivity<PreviewActivity>("urls" to item.screenshots,
                                "index" to index)
                    } else {
                        requireActivity().startActivity<PadPreviewActivity>("urls" to item.screenshots,
                                "index" to index)
                    }

                }
            }

        }
    }

    /**
     * Adds no work beyond the base class behaviour.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Argument key under which LessonFeedbackActivity stores the feedback list.
         */
        const val LESSON_FEEDBACK_INFO = "lesson_feedback_info"
    }
}
