/*
 * Manages a draggable toolbar for the question currently being previewed, so the preview can be
 * reopened after it is dismissed. The toolbar is built lazily on first use: it is inflated,
 * centred in the root view, hidden, and registered there inside a DraggablePanel. previewDetail
 * stores the question and shows the toolbar, then opens the preview through the routed
 * ResourceApi. The preview's boolean callback decides whether the toolbar is hidden or shown
 * again. Callers feed it through setDetail, showToolbar and hideToolbar.
 */
package com.allalix.fudaoagora.core.fudao.tools

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.quabetra.LayoutIds
import com.quabetra.ViewIds
import com.allalix.fudao.api.resource.ResourceApi
import com.allalix.fudaoagora.core.fudao.courseware.qdview.QuestionDetailsView
import com.allalix.fudaoagora.core.fudao.view.DraggablePanel
import com.allalix.fudaoagora.core.fudao.view.FudaoRootView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.QuestionDetail
import com.allalix.hfs.fudao.mvp.BaseActivity
import org.jetbrains.anko.dip

class QuestionDetailsTool (mActivity: BaseActivity,
                           private val rootView: FudaoRootView) :
        BaseTool(mActivity), QuestionDetailsView {
    private val activity = mActivity
    private var anchorView: View? = null
    private var detail: QuestionDetail? = null
    /**
     * Looked up through ARouter and may be null; in that case previewDetail still stores the
     * detail and shows the toolbar but opens nothing.
     */
    private var resourceApi = ARouter.getInstance().navigation(ResourceApi::class.java)
    /**
     * Built on first access, which happens at the first showToolbar or hideToolbar call; later
     * calls reuse the same view.
     */
    private val questionDetailToolbar by lazy {
        val view = LayoutInflater.from(context).inflate(LayoutIds.view_question_detail_toolbar, rootView, false)
        view.findViewById<View>(ViewIds.expandIv).setOnClickListener {
            // Reopens the preview for whatever detail was stored last; it does nothing while no
            // detail is set.
            getDetail()?.let { previewDetail(it) }
        }

        view.findViewById<View>(ViewIds.closeIv).setOnClickListener { view.visibility = View.GONE }

        // Width wraps the content and height is fixed at 34dp, converted to pixels for the current
        // screen density.
        val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, activity.dip(34))
        lp.addRule(RelativeLayout.CENTER_IN_PARENT)
        rootView.addView(view, lp)
        view.visibility = View.GONE

        val draggablePanel = DraggablePanel()
        draggablePanel.setContent(view)
        // The toolbar is both a direct child of rootView and the content of a panel registered
        // with it.
        rootView.addPanel(draggablePanel)
        view
    }

    fun getDetail(): QuestionDetail? {
        return detail
    }

    private fun previewDetail(questionDetail: QuestionDetail) {
        setDetail(questionDetail)
        showToolbar()
        // The callback gets true to hide the toolbar and false to show it again.
        resourceApi?.previewQuestionDetail(questionDetail, activity.supportFragmentManager) {
            if (it) {
                hideToolbar()
            } else {
                showToolbar()
            }
        }
    }

    override fun getAnchorView(): View? {
        return anchorView
    }

    override fun setAnchorView(view: View?) {
        anchorView = view
    }

    override fun setDetail(detail: QuestionDetail?) {
        this.detail = detail
    }

    override fun hideToolbar() {
        questionDetailToolbar.visibility = View.GONE
    }

    override fun showToolbar() {
        // The change is posted, so the toolbar only becomes visible about 500 ms after the call.
        questionDetailToolbar.postDelayed({
            questionDetailToolbar.visibility = View.VISIBLE
        }, 500)
    }

    override fun onToolClick(view: View) {
    }
}
