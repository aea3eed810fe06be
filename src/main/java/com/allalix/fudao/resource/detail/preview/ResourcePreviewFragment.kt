/*
 * Builds the preview from the ResourcePreviewEvent and send flag that newInstance stores in its
 * arguments, and reads them back in onActivityCreated. An event with a question detail hides the
 * plain picture area and shows a two-tab layout whose pages come from one
 * CoursewareResourcePreviewFragment child. Any other event becomes one full-width Glide image per
 * URL. The send button's visibility is decided once in onActivityCreated, so setResource must be
 * called before then for the button to show. Closing and sending both end in dismiss, which calls
 * the ResourceApi service that ARouter finds.
 */
package com.allalix.fudao.resource.detail.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.api.resource.ResourceApi
import com.allalix.fudao.api.resource.base.BaseResource
import com.allalix.fudao.resource.detail.preview.courseware.CoursewareResourcePreviewFragment
import com.allalix.fudao.resource.widget.tablayout.SimpleTabLayout
import com.allalix.fudao.resource2.R
import com.allalix.fudao.resource2.ResourcePreviewEvent
import com.allalix.fudao.resource2.ResourceSendEvent
import com.allalix.fudaoutil.extensions.addChildFragment
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.bumptech.glide.Glide

/**
 * A resource shown large before it is sent: the pictures of the event (a PDF page, a picture, a
 * courseware page) or, for a question of a courseware, its question and answer pages. The host
 * that asked the resource API for previews shows and removes it.
 */
class ResourcePreviewFragment : BaseFragment() {

    companion object {
        /**
         * showSend defaults to true, so a caller that passes only the event gets a send button
         * whenever a resource is also set.
         */
        fun newInstance(event: ResourcePreviewEvent, showSend: Boolean = true): ResourcePreviewFragment =
                ResourcePreviewFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable("RESOURCE_PREVIEW_EVENT", event)
                        putBoolean("RESOURCE_PREVIEW_NEED_SHOW_SEND", showSend)
                    }
                }
    }

    /**
     * What the send button sends; a preview without it has nothing to send.
     */
    private var resource: BaseResource? = null

    fun setResource(resource: BaseResource) {
        this.resource = resource
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_resource_preview, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without a readable event in the arguments the view stays as inflated, with no pictures
        // and not even a handler on the close button, since that is wired after this return.
        val event = arguments?.getSerializable("RESOURCE_PREVIEW_EVENT") as? ResourcePreviewEvent ?: return
        // Missing arguments and a missing key both fall back to showing send.
        val showSend = arguments?.getBoolean("RESOURCE_PREVIEW_NEED_SHOW_SEND", true) ?: true
        requireView().findViewById<View>(R.id.closeIv).onClick { dismiss() }
        val question = event.questionDetail
        val sendBtn = requireView().findViewById<TextView>(R.id.previewSendBtn)
        if (question != null) {
            // The question and answer pages carry their own send buttons.
            sendBtn.visibility = View.GONE
            requireView().findViewById<View>(R.id.previewScroll).visibility = View.GONE
            requireView().findViewById<View>(R.id.previewTitleTv).visibility = View.GONE
            val tabLayout = requireView().findViewById<SimpleTabLayout>(R.id.questionTabLayout)
            tabLayout.visibility = View.VISIBLE
            tabLayout.setTabs(listOf("题目", "解析"))
            // The tag check keeps a recreated fragment, whose child manager has already restored
            // the pages, from adding a second copy; the tab layout is still made visible and given
            // its tabs each time.
            if (childFragmentManager.findFragmentByTag("CoursewareResourcePreviewFragment") == null) {
                val pages = CoursewareResourcePreviewFragment.newInstance(question, showSend)
                pages.setQuestionTabLayout(tabLayout)
                addChildFragment(pages, R.id.previewContainer, "CoursewareResourcePreviewFragment")
            }
        } else {
            val images = requireView().findViewById<LinearLayout>(R.id.previewImagesLl)
            // Images are added in event order, one per URL; an empty list leaves the area blank.
            event.urls.forEach { url ->
                val imageView = ImageView(requireContext()).apply {
                    // A wrap-content height with adjustViewBounds lets each picture keep its own
                    // aspect ratio at the list's width.
                    layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    adjustViewBounds = true
                }
                images.addView(imageView)
                Glide.with(this).load(url).into(imageView)
            }
            // The button is hidden when the caller turned send off or when no resource was set, so
            // a click reaches the post below only when both hold.
            sendBtn.visibility = if (showSend && resource != null) View.VISIBLE else View.GONE
            sendBtn.onClick {
                // The post is skipped if no resource is set, but the preview still closes.
                resource?.let { EventBus.post(ResourceSendEvent(it)) }
                dismiss()
            }
        }
    }

    /**
     * Asks the host to take the preview away.
     */
    fun dismiss() {
        // Passing this fragment with false and null is how the host is asked to take the preview
        // away; the close and send buttons both come here.
        ARouter.getInstance().navigation(ResourceApi::class.java).onResourcePreview(this, false, null)
    }
}
