/*
 * Shows a course item's answer image and lets the user send that answer after a confirmation
 * dialog. onActivityCreated reads the Content and send flag from the arguments. With no Content it
 * shows the empty view. Otherwise it reveals the scroll area and calls initView. initView wires
 * the send button and waits for a pre-draw pass, so the answer container's width is known before
 * the image loads at that width. Sending posts a PaperResource on the EventBus, then closes the
 * whole preview through the parent fragment chain.
 */
package com.allalix.fudao.resource.detail.preview.courseware

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
import com.allalix.fudao.api.ResourceBossCollectorEvent
import com.allalix.fudao.api.resource.PaperResource
import com.allalix.fudao.common.glide.transform.GlideTransform
import com.allalix.fudao.resource2.ResourceDrawables
import com.allalix.fudao.resource2.ResourceLayouts
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.fudaoutil.extensions.view.onPreDraw
import com.allalix.fudaoutil.extensions.view2.dpToPxForView
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Content
import com.bumptech.glide.Glide
import com.allalix.yxdnaui.afdDialog
import kotlinx.android.synthetic.main.fragment_courseware_resource_answer_preview.*
import kotlin.math.roundToInt

class CoursewareResourceAnswerPreviewFragment : BaseFragment() {
    /**
     * Pixel width of answerContentLl, captured in the pre-draw callback and passed to Glide as the
     * target width; it stays 0 until that callback runs.
     */
    private var layoutWidth = 0

    private lateinit var questionDetail: Content

    private var currentXbAnswerIndex = 0

    private var showSendButton = true

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Falls back to true both when the key is absent and when there are no arguments at all.
        showSendButton = arguments?.getBoolean("RESOURCE_PREVIEW_NEED_SHOW_SEND", true) ?: true
        // The safe cast gives null for a missing entry or an entry of another type, and either
        // case leads to the empty view.
        val entity = arguments?.getSerializable("RESOURCE_PREVIEW_COURSEWARE") as? Content
        if (entity != null) {
            questionDetail = entity
            showContent()
            // questionDetail must be assigned before initView, because the click handler and the
            // pre-draw callback read the lateinit field.
            initView()
        } else {
            showEmptyView()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(ResourceLayouts.fragment_courseware_resource_answer_preview, container, false)

    private fun showEmptyView() {
        emptyView.visibility = View.VISIBLE
        coursewareDetailScroll.visibility = View.GONE
    }

    private fun showContent() {
        emptyView.visibility = View.GONE
        coursewareDetailScroll.visibility = View.VISIBLE
    }

    private fun initView() {
        // INVISIBLE rather than GONE keeps the send group's space in the layout when sending is
        // disabled.
        sendGroup.visibility = if (showSendButton) View.VISIBLE else View.INVISIBLE
        sendAnswerBtn.onClick {
            EventBus.post(ResourceBossCollectorEvent("zye_skjm_ylfs_click", "zye"))
            afdDialog(this@CoursewareResourceAnswerPreviewFragment) {
                setCancelable(false)
                // Content type 3 gets one title and message pair; every other type gets the other
                // pair.
                setDialogTitle(if (questionDetail.type == 3) "发送解答" else "提示")
                setContent(if (questionDetail.type == 3) "请确认是否将优秀解答发送到课堂" else "请确定是否将题目解析发送给同学")
                setPositiveButton("确定") {
                    // Posts the analysis value as a PaperResource, then closes via dismiss(),
                    // which goes through CoursewareResourcePreviewFragment up to
                    // ResourcePreviewFragment.
                    EventBus.post(PaperResource(questionDetail.analyse, null, true))
                    this@CoursewareResourceAnswerPreviewFragment.dismiss()
                }
            }.show()
        }
        // Runs before the first draw, when answerContentLl has been measured, so width is real
        // rather than 0.
        view?.onPreDraw {
            answerContentLl.run {
                layoutWidth = width
                currentXbAnswerIndex = 0//reset
                addAnswerImage(questionDetail)
            }
        }
    }

    fun dismiss() {
        (parentFragment as? CoursewareResourcePreviewFragment)?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Gives the view a thin padded frame.
     */
    private fun setupFrame(view: View) {
        // 0.5dp rounded to whole pixels; for example, density 3 gives 1.5, which rounds to 2 px,
        // and density 2 gives 1 px.
        val width = dpToPxForView(view, 0.5f).roundToInt()
        view.setPadding(width, width, width, width)
        view.setBackgroundResource(ResourceDrawables.bg_courseware_answer_frame)
    }

    @SuppressLint("SetTextI18n")
    private fun addAnswerImage(questionDetail: Content) {
        val imageView = ImageView(activity)
        imageView.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        // CENTER does no scaling in the ImageView, so the displayed size is whatever Glide decoded
        // for the container width.
        imageView.scaleType = ImageView.ScaleType.CENTER
        Glide.with(this@CoursewareResourceAnswerPreviewFragment).load(questionDetail.analyse).run {
            // Requests the container's width and the source's own height, so Glide sizes the image
            // to fit the column.
            override(layoutWidth, SIZE_ORIGINAL)
            // AT_LEAST keeps the decoded image no smaller than the requested size, trading memory
            // for sharpness.
            downsample(DownsampleStrategy.AT_LEAST)
            transform(GlideTransform())
            lock()
            into(imageView)

        }

        answerContentLl.addView(imageView)
        // The frame padding and background go on the container, not on the image itself.
        setupFrame(answerContentLl)
    }


    companion object {
        /**
         * Writes the same two argument keys that onActivityCreated reads; the key strings in both
         * places must match.
         */
        fun newInstance(entity: Content, needShowSend: Boolean): CoursewareResourceAnswerPreviewFragment {
            val fragment = CoursewareResourceAnswerPreviewFragment()
            val bundle = Bundle()
            bundle.putSerializable("RESOURCE_PREVIEW_COURSEWARE", entity)
            bundle.putBoolean("RESOURCE_PREVIEW_NEED_SHOW_SEND", needShowSend)
            fragment.arguments = bundle
            return fragment
        }
    }
}
