/*
 * Shows the stem picture of one courseware question and lets the teacher send it; the question and
 * send flag come from the arguments that newInstance writes. With no question, the empty view
 * replaces the scroll area and nothing else is wired. Sending posts a collector event and then a
 * PaperResource built from the stem image. It then closes the preview through the parent fragment,
 * but only when that parent is a CoursewareResourcePreviewFragment.
 */
package com.allalix.fudao.resource.detail.preview.courseware

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.allalix.fudao.api.ResourceBossCollectorEvent
import com.allalix.fudao.api.resource.PaperResource
import com.allalix.fudao.resource2.R
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Content
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.bumptech.glide.Glide

/**
 * The question page of a courseware question's preview: the stem's picture, sent to the class
 * from its button.
 */
class CoursewareResourceQuestionPreviewFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_courseware_resource_question_preview, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This uses the same key and default as the outer preview, so a missing flag shows the
        // send group.
        val showSend = arguments?.getBoolean("RESOURCE_PREVIEW_NEED_SHOW_SEND", true) ?: true
        val question = arguments?.getSerializable("RESOURCE_PREVIEW_COURSEWARE") as? Content
        if (question == null) {
            requireView().findViewById<View>(R.id.emptyView).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.coursewareDetailScroll).visibility = View.GONE
            return
        }
        // Full width with a wrap-content height and adjustViewBounds, so the stem keeps its aspect
        // ratio.
        val stemIv = ImageView(requireContext()).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            adjustViewBounds = true
        }
        requireView().findViewById<LinearLayout>(R.id.questionContentLl).addView(stemIv)
        Glide.with(this).load(question.image).into(stemIv)
        // INVISIBLE rather than GONE keeps the group's space, so the page lays out the same
        // whether or not send is offered.
        requireView().findViewById<View>(R.id.sendGroup).visibility = if (showSend) View.VISIBLE else View.INVISIBLE
        requireView().findViewById<View>(R.id.sendQuestionBtn).onClick {
            // Both events are posted before the preview closes, so listeners get them even though
            // the page is removed right after.
            EventBus.post(ResourceBossCollectorEvent("zye_skjm_ylfs_click", "zye"))
            EventBus.post(PaperResource(question.image, null, true))
            (parentFragment as? CoursewareResourcePreviewFragment)?.dismiss()
        }
    }

    companion object {
        fun newInstance(entity: Content, needShowSend: Boolean): CoursewareResourceQuestionPreviewFragment =
                CoursewareResourceQuestionPreviewFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable("RESOURCE_PREVIEW_COURSEWARE", entity)
                        putBoolean("RESOURCE_PREVIEW_NEED_SHOW_SEND", needShowSend)
                    }
                }
    }
}
