/*
 * Shows one courseware's contents as a list and turns user actions into EventBus posts.
 * newInstance packs the link, image width, send flag and starting question index into arguments;
 * onActivityCreated reads them back, binds a new CoursewareItemAdapter to coursewareInfoRv and
 * fills it from the link's content for that index. Sending from a row posts CoursewareSendEvent
 * and then CoursewareDialogCloseEvent, while tapping a question item posts a CoursewareDetailEvent
 * carrying a QuestionDetailFragment. refreshData and refreshDataByIndex cast the adapter bound in
 * onActivityCreated and dereference coursewareInfo with !!, so they only work after that method
 * has run.
 */
package com.allalix.fudao.resource.courseware

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allalix.fudao.common.event.CoursewareDetailEvent
import com.allalix.fudao.resource2.R
import com.allalix.fudao.resource.questiondetail.QuestionDetailFragment
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaoview.weight.page.AfdPage1A
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Content
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Link
import com.allalix.hfs.fudao.datasource.event.CoursewareDialogCloseEvent
import com.allalix.hfs.fudao.datasource.event.CoursewareSendEvent
import kotlinx.android.synthetic.main.fragment_courseware_info_list.*
import org.jetbrains.anko.dip

class CoursewareInfoListFragment : BaseFragment() {
    companion object {
        /**
         * The bundle keys written here must match the ones read back in onActivityCreated.
         */
        fun newInstance(coursewareInfo: Link, showWidth: Int, needSend: Boolean, currentQuestionIndex: Int): CoursewareInfoListFragment {
            val coursewareInfoListFragment = CoursewareInfoListFragment()
            val bundle = Bundle()
            bundle.putSerializable("key_courseware_info", coursewareInfo)
            bundle.putInt("key_courseware_show_width", showWidth)
            bundle.putBoolean("key_need_send", needSend)
            bundle.putInt("key_current_question_index", currentQuestionIndex)
            coursewareInfoListFragment.arguments = bundle
            return coursewareInfoListFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_courseware_info_list, container, false)
    }

    /**
     * Built once per fragment instance and kept when the view is destroyed and recreated, so it
     * may still sit in an earlier container when the list is bound again.
     */
    private val emptyLayout by lazy {
        AfdPage1A(requireContext()).apply {
            setContent("暂无数据~")
            setHeadImageResource(R.drawable.empty_icon)
        }
    }
    /**
     * 300dp converted to pixels, used only when the arguments carry no width.
     */
    private val defaultWidth by lazy {
        requireActivity().dip(300)
    }
    var coursewareInfo: Link? = null


    /**
     * In the send paths below it runs after onSend, so the send event is posted before the close
     * event.
     */
    private var onClose: () -> Unit = {
        EventBus.post(CoursewareDialogCloseEvent())
    }

    private var onSend: (Int) -> Unit = {
        EventBus.post(CoursewareSendEvent(it))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        coursewareInfo = arguments?.getSerializable("key_courseware_info") as? Link
        // A stored width always wins; the default applies only if the key is absent or arguments
        // is null.
        val showWidth = arguments?.getInt("key_courseware_show_width", defaultWidth) ?: defaultWidth
        val needSend = arguments?.getBoolean("key_need_send", false) ?: false
        val currentIndex = arguments?.getInt("key_current_question_index", 0) ?: 0
        // Each send pressed in a row posts the send event for that item's index, then the close
        // event.
        CoursewareItemAdapter(needSend, showWidth, { onSend(it); onClose() }).apply {
            bindToRecyclerView(coursewareInfoRv)
            // A View can have only one parent, so the reused empty layout is detached from any
            // earlier container before being set as the empty view.
            if (emptyViewCount == 0) {
                (emptyLayout.parent as? ViewGroup)?.removeView(emptyLayout)
                setEmptyView(emptyLayout)
            }
            setOnItemClickListener { _, _, position ->
                val content = (getItem(position) as? Content) ?: return@setOnItemClickListener
                // Only question stems and analyses open a detail page; clicks on other items do
                // nothing.
                if (content.module == "question-stem" || content.module == "question-analyses") {
                    val questionFragment = QuestionDetailFragment.create(content, needSend, needSend.not())
                    questionFragment.onSendQuestion = {
                        onSend(it)
                        onClose()
                    }
                    // Sending a cropped bitmap only closes the dialog; no send event is posted
                    // from here.
                    questionFragment.onSendCropBitmap = {
                        onClose()
                    }
                    // The detail page is not shown here but handed to whatever listens for
                    // CoursewareDetailEvent.
                    EventBus.post(CoursewareDetailEvent(questionFragment, needSend, "QuestionDetailFragment"))
                }
            }
            setNewData(coursewareInfo?.getShowContentByPosition(currentIndex))
            // Finds the list position whose content.index equals currentIndex; the last match wins
            // and with no match it stays 0. Example: indices [0, 0, 1, 2] and currentIndex 1 give
            // position 2.
            var showScrollToPosition = 0
            coursewareInfo?.getShowContentByPosition(currentIndex)?.forEachIndexed { index, content ->
                if (currentIndex == content.index) {
                    showScrollToPosition = index
                }
            }
            // Position 0 is already at the top, so no scroll is made for it.
            if (showScrollToPosition > 0) {
                coursewareInfoRv.scrollToPosition(showScrollToPosition)
            }
        }
    }

    fun refreshData(index: Int) {
        val adapter = coursewareInfoRv.adapter as CoursewareItemAdapter

        // Unlike refreshDataByIndex, this lists the sub-link's contents directly and drops
        // analysis items; index must lie within subLinks or the lookup throws.
        adapter.setNewData(coursewareInfo!!.subLinks[index].contents.filter { it.module != "question-analyses" })
        adapter.notifyDataSetChanged()
    }

    fun refreshDataByIndex(index: Int) {
        val adapter = coursewareInfoRv.adapter as CoursewareItemAdapter
        adapter.setNewData(coursewareInfo!!.getShowContentByPosition(index))
        adapter.notifyDataSetChanged()
        var showScrollToPosition = 0
        // Same position search as in onActivityCreated, here matched against the refreshed index.
        coursewareInfo!!.getShowContentByPosition(index).forEachIndexed { index2, content ->
            if (index == content.index) {
                showScrollToPosition = index2
            }
        }
        if (showScrollToPosition > 0) {
            coursewareInfoRv.scrollToPosition(showScrollToPosition)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
