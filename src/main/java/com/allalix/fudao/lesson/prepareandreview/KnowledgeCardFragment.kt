/*
 * Shows a vertical list of prepare or review knowledge cards by name, and opens a card's image in
 * a preview when it is tapped. newInstance stores both card lists and the type string in the
 * arguments. onActivityCreated reads them back, wires the RecyclerView to the lazily built
 * adapter, and either shows the empty view or gives the adapter the list that the type selects.
 * onCreateView starts DurationTimer's page timer. onDestroyView takes the elapsed duration and
 * logs it under an event chosen by the same type, so the two calls bracket each view's lifetime.
 */
package com.allalix.fudao.lesson.prepareandreview

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.common.bosslog.DurationTimer
import com.allalix.fudao.common.event.PdfPreviewFragmentEvent
import com.allalix.hfs.fudao.widget.preview.previewpager2.ImagesPreviewFragment
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.fudao.lessonplan.PreviewActivity
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.fudaoview.weight.page.AfdPage1A
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PrepareAndReviewCard
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import org.jetbrains.anko.support.v4.startActivity
import org.kodein.di.direct
import org.kodein.di.generic.instance

class KnowledgeCardFragment : BaseFragment() {

    /**
     * Built on first access and kept for the fragment's whole life, so a re-created view gets the
     * same adapter; each row shows only the card name.
     */
    private val knowledgeCardAdapter: BaseQuickAdapter<PrepareAndReviewCard, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<PrepareAndReviewCard, BaseViewHolder>(LessonLayouts.item_knowledge_card) {
            override fun convert(helper: BaseViewHolder, item: PrepareAndReviewCard) {
                helper.getView<TextView>(LessonIds.noteNameTv).apply {
                    text = item.name
                }
                helper.itemView.onClick {
                    // The preview takes a list of URLs, so the single image is wrapped in a
                    // one-element list.
                    val url = arrayListOf<String>().apply { add(item.image) }
                    // Read from the arguments at click time; a missing type falls back to
                    // "prepare_card", matching onActivityCreated, which also shows the prepare
                    // cards for a null type.
                    val type = arguments?.getString("card_type") ?: "prepare_card"
                    // Either open the preview screen directly or hand the preview fragment over via the event bus
                    if (DataSourceKodeinHolder.module.direct.instance<DataSource>().isActivityMode()) {
                        // Anko puts the pairs into the intent as extras under the keys "urls" and
                        // "type".
                        startActivity<PreviewActivity>(
                            "urls" to url,
                            "type" to type
                        )
                    } else {
                        // A new ImagesPreviewFragment for the one URL, with 0 as its second
                        // argument, is posted together with its name string for the event's
                        // subscriber to show.
                        EventBus.post(
                            PdfPreviewFragmentEvent(
                                ImagesPreviewFragment.newInstance(url, 0),
                                "ImagesPreviewFragment"
                            )
                        )

                    }
                }
            }

        }
    }

    companion object {
        /**
         * Both lists are always stored, whatever cardType says; cardType decides later which one
         * is shown. The keys must match the reads in onActivityCreated, the click handler and
         * onDestroyView.
         */
        fun newInstance(
            prepareCards: ArrayList<PrepareAndReviewCard>,
            reviewCards: ArrayList<PrepareAndReviewCard>,
            cardType: String
        ): Fragment {
            return KnowledgeCardFragment().apply {
                this.arguments = Bundle().apply {
                    putParcelableArrayList("prepare_card", prepareCards)
                    putParcelableArrayList("review_card", reviewCards)
                    putString("card_type", cardType)
                }
            }
        }
    }


    /**
     * Runs after onCreateView, which always returns an inflated view, so view!! holds here.
     * Missing lists become empty, so the check below never sees null.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val cardType = arguments?.getString("card_type")
        val prepareCards =
            arguments?.getParcelableArrayList<PrepareAndReviewCard>("prepare_card")
                ?: emptyList()
        val reviewCards =
            arguments?.getParcelableArrayList<PrepareAndReviewCard>("review_card")
                ?: emptyList()
        view!!.findViewById<RecyclerView>(LessonIds.recyclerView).let {
            it.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            it.adapter = knowledgeCardAdapter
        }
        // The empty view depends on both lists, not only the selected one: with cardType
        // "review_card", no review cards and three prepare cards, the empty view is hidden and the
        // adapter gets an empty list.
        if (prepareCards.isEmpty() && reviewCards.isEmpty()) {
            view!!.findViewById<AfdPage1A>(LessonIds.emptyView).visibility = View.VISIBLE
        } else {
            view!!.findViewById<AfdPage1A>(LessonIds.emptyView).visibility = View.GONE
            // Any type other than the two known strings, including null, shows the prepare cards.
            when (cardType) {
                "prepare_card" -> knowledgeCardAdapter.setNewData(prepareCards)
                "review_card" -> knowledgeCardAdapter.setNewData(reviewCards as ArrayList<PrepareAndReviewCard>)
                else -> knowledgeCardAdapter.setNewData(prepareCards)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Starts the page timer whose duration onDestroyView takes; each creation of the view
        // calls this again.
        DurationTimer.startPageTimer()
        return inflater.inflate(LessonLayouts.fragment_knowledge_card, container, false) as View
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The event name is picked by card type; for any other or missing type nothing is logged
        // and takePageDuration is not called.
        arguments?.run {
            getString("card_type")?.let {
                when (it) {
                    "prepare_card" -> {
                        BossLogCollector.logTimedEvent(
                            "kcxq_kqspyx_ymbs_show",
                            "",
                            "",
                            DurationTimer.takePageDuration()
                        )
                    }

                    "review_card" -> {
                        BossLogCollector.logTimedEvent(
                            "kcxq_khfxkp_ymbs_show",
                            "",
                            "",
                            DurationTimer.takePageDuration()
                        )
                    }
                    else -> {
                    }
                }
            }
        }
    }
}
