/*
 * Reads a courseware id, a study type and a title from the arguments that newInstance writes. With
 * a courseware id, the fragment asks the presenter for that courseware's knowledge details.
 * Without one, it builds the same KnowledgeDetails from the growth provider's datum. Both paths
 * end in onDataSuccess, which fills the summary line and the list adapter bound in onViewCreated.
 * A failed fetch ends in onDataError instead.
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
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.api.growth.GrowthApi
import com.allalix.fudao.lesson.R
import com.allalix.fudao.lesson.preview.vp.PractiseBeforeContract
import com.allalix.fudao.lesson.preview.vp.PractiseBeforePresenter
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KnowledgeDetails
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KnowledgeInfoDetail
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The knowledge points of a courseware for one kind of study ([KEY_TYPE]: 1 preview, 2 review, 3
 * the knowledge run-through, …), with how far the student got, as the server grades them; without a
 * courseware, a growth lesson's study data.
 */
class KnowledgeDetailsFragment : BaseFragment(), PractiseBeforeContract.View {

    /**
     * The presenter is built with this fragment as its view, so its replies come back to
     * onDataSuccess and onDataError.
     */
    override var presenter: PractiseBeforeContract.Presenter = PractiseBeforePresenter(this)
    private val knowledgeAdapter = KnowledgeAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fd_lesson_fragment_knowledge_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            // The adapter is bound before either branch below can deliver data, so setNewData in
            // onDataSuccess lands in this list.
            knowledgeAdapter.bindToRecyclerView(this)
        }
        // With no arguments, the empty Bundle gives an empty title and courseware id, so the
        // growth branch is taken.
        val args = arguments ?: Bundle()
        view.findViewById<TextView>(R.id.tvTitle).text = args.getString(KEY_TITLE).orEmpty()
        val coursewareId = args.getString(KEY_COURSEWARE).orEmpty()
        if (coursewareId.isEmpty()) {
            // A growth lesson's study data (StudyDatumFragment names no courseware): what the
            // growth provider last read for it.
            val datum = ARouter.getInstance().navigation(GrowthApi::class.java)?.getDatum() ?: return
            // The growth knowledge points carry only their names into KnowledgeInfoDetail.
            onDataSuccess(KnowledgeDetails(datum.studyProportion, datum.province.name, datum.city.name, datum.curLevel,
                    datum.knowledges.map { KnowledgeInfoDetail(it.name) }))
            return
        }
        // The study type is read with getInt, which gives 0 if it was never put.
        presenter.fetchKnowledgeDetails(coursewareId, args.getInt(KEY_TYPE))
    }

    @SuppressLint("SetTextI18n")
    override fun onDataSuccess(data: KnowledgeDetails) {
        // A reply that arrives after the view is gone is dropped.
        val summary = view?.findViewById<TextView>(R.id.summaryTv) ?: return
        // For example, province "浙江", city "杭州" and 40 give "浙江杭州 已学习40%".
        summary.text = "${data.province}${data.city} 已学习${data.studyProportion}%"
        knowledgeAdapter.setNewData(data.knowledge)
    }

    override fun onDataError() {
        toast("获取知识点失败")
    }

    private class KnowledgeAdapter : BaseQuickAdapter<KnowledgeInfoDetail, BaseViewHolder>(R.layout.fd_lesson_item_knowledge_detail) {
        override fun convert(helper: BaseViewHolder, item: KnowledgeInfoDetail) {
            helper.setText(R.id.tvTitle, item.name)
            // The level is clamped before repeat, which throws on a negative count. A level of 7
            // draws five stars, and -1 draws none.
            helper.setText(R.id.levelTv, "★".repeat(item.level.coerceIn(0, 5)))
        }
    }

    companion object {
        private const val KEY_COURSEWARE = "coursewareId"
        private const val KEY_TYPE = "studyType"
        private const val KEY_TITLE = "title"

        /**
         * With the defaults, newInstance(type = t) makes the growth-data page.
         */
        fun newInstance(coursewareId: String = "", type: Int, title: String = ""): KnowledgeDetailsFragment =
                KnowledgeDetailsFragment().apply {
                    arguments = Bundle().apply {
                        putString(KEY_COURSEWARE, coursewareId)
                        putInt(KEY_TYPE, type)
                        putString(KEY_TITLE, title)
                    }
                }
    }
}
