/*
 * Shows a vertical list of review cards by name and opens a detail screen with a card's content
 * when one is tapped. newInstance puts a copy of the cards into the arguments as a Serializable,
 * and reviewCards reads them back lazily. onViewCreated wires the RecyclerView to the lazily built
 * adapter and then either fills it or shows the empty view. Unlike KnowledgeCardFragment, it keeps
 * no page timer and logs nothing.
 */
package com.allalix.fudao.lesson.prepareandreview

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.fudaoview.weight.page.AfdPage1A
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PrepareAndReviewCardNew
import org.jetbrains.anko.startActivity

class KnowledgeReviewCardFragment : BaseFragment() {

    /**
     * Read from the arguments Bundle that newInstance fills, so a fragment re-created by the
     * framework gets them back.
     */
    @Suppress("UNCHECKED_CAST")
    val reviewCards: MutableList<PrepareAndReviewCardNew> by lazy {
        (arguments?.getSerializable("review_card") as? ArrayList<PrepareAndReviewCardNew>) ?: mutableListOf()
    }

    /**
     * Created once per fragment instance; it starts the detail screen through mContext, the
     * adapter's own context field.
     */
    private val knowledgeCardAdapter: BaseQuickAdapter<PrepareAndReviewCardNew, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<PrepareAndReviewCardNew, BaseViewHolder>(LessonLayouts.item_knowledge_card) {
            override fun convert(helper: BaseViewHolder, item: PrepareAndReviewCardNew) {
                helper.getView<TextView>(LessonIds.noteNameTv).apply {
                    text = item.name
                }
                helper.itemView.onClick {
                    // Passes the card's content as a list under "review_card" and its name under
                    // "card_name". This "review_card" is an intent extra, separate from the
                    // fragment argument with the same key.
                    mContext.startActivity<KnowledgeCardDetailActivity>(
                        "review_card" to item.content.toList(),
                        "card_name" to item.name
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Only tDatas is used. The list is copied into the arguments, so later changes to tDatas do
         * not reach the fragment.
         */
        fun newInstance(
            tDatas: List<PrepareAndReviewCardNew>,
            cardType: String
        ): KnowledgeReviewCardFragment {
            return KnowledgeReviewCardFragment().apply {
                // Wrapping in ArrayList gives a Serializable list even when tDatas is some other
                // List type.
                this.arguments = Bundle().apply { putSerializable("review_card", ArrayList(tDatas)) }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LessonLayouts.fragment_knowledge_card, container, false)
    }

    /**
     * Setup happens here because the view is passed in directly, so no null assertion on view is
     * needed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<RecyclerView>(LessonIds.recyclerView).let {
            it.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            it.adapter = knowledgeCardAdapter
        }

        // reviewCards is lazy, so a re-created view reuses the same list that was read on first
        // access.
        if (reviewCards.isNotEmpty()) {
            view.findViewById<AfdPage1A>(LessonIds.emptyView).visibility = View.GONE
            knowledgeCardAdapter.setNewData(reviewCards)
        } else {
            view.findViewById<AfdPage1A>(LessonIds.emptyView).visibility = View.VISIBLE
        }
    }

    /**
     * Only calls the superclass; nothing is logged or cleared here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
