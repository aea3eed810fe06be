/*
 * Shows the introduction page of one practice paper: it reads a time table id and a practice type
 * from its arguments, gets the paper from PractiseHelper.getPaper, and fills a header, a
 * question-type table and a knowledge grid from it. The start button checks the paper's exercise
 * records and goes to one of three places: continue the paper, self-assessment of submitted
 * records, or the BaoPo report. Each of these, and the practice-record link, starts an Activity in
 * teacher mode and otherwise posts a CommonPageChangeEvent with a fragment through EventCenter.
 * practiceInfo must be set in onActivityCreated before any init method runs, since all of them
 * read it.
 */
package com.allalix.fudao.afterclass.paperIntroduce

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.fudao.afterclass.paperIntroduce.adapter.PaperIntroduceQuestionTypeAdapter
import com.allalix.fudao.afterclass.paperIntroduce.adapter.PaperKnowledgeAdapter
import com.allalix.fudao.afterclass.paperIntroduce.adapter.PaperQuestionTypeBean
import com.allalix.fudao.bao_po.BaoPoReportActivity
import com.allalix.fudao.bao_po.BaoPoReportFragment
import com.allalix.fudao.beforeclass.practiceRecord.PracticeRecordListActivity
import com.allalix.fudao.beforeclass.practiceRecord.PracticeRecordListFragment
import com.allalix.fudao.common.event.CommonPageChangeEvent
import com.allalix.fudao.exercise.ExerciseInfo
import com.allalix.fudao.exercise.ExerciseStatusHelper
import com.allalix.fudao.homework.R
import com.allalix.fudao.paper.PaperPracticeDoActivity
import com.allalix.fudao.paper.PaperPracticeFragment
import com.allalix.fudao.self.SelfAssessmentActivity
import com.allalix.fudao.self.SelfAssessmentPaperFragment
import com.allalix.fudao.utils.ExamTypeHelper
import com.allalix.fudao.utils.PractiseHelper
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaoutil.extensions.date.format
import com.allalix.fudaoutil.extensions.view.afdClicks
import com.allalix.fudaoview.weight.span.build
import com.allalix.hfs.fudao.datasource.EventCenter
import com.allalix.hfs.fudao.datasource.DataSourceConfig
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GradeDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PractiseInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PractiseTypeDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SubjectTypeDef
import com.allalix.hfs.fudao.datasource.di.DataSourceDi
import com.allalix.yxdnaui.dialog1b

import kotlinx.android.synthetic.main.fragment_paper_introduce.*

import java.util.Date

import org.kodein.di.direct
import org.kodein.di.generic.instance

class PaperIntroduceFragment : BaseFragment() {
    /**
     * Resolved once when the fragment is built; its isTeacherMode chooses between starting an
     * Activity and posting a page event in the three navigation helpers.
     */
    private val dataSource: DataSourceConfig = DataSourceDi.instance().direct.instance()

    /**
     * Set only in onActivityCreated; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var practiceInfo: PractiseInfo

    /**
     * Both stay empty when there are no arguments or a key is missing, because the reads use
     * orEmpty.
     */
    private var timeTableId = ""
    private var type = ""

    companion object {
        /**
         * The bundle keys must match the strings read back in onActivityCreated exactly, including
         * the spelling of the type key.
         */
        fun create(timeTableId: String, type: String): PaperIntroduceFragment {
            val fragment = PaperIntroduceFragment()
            val bundle = Bundle()

            bundle.putString("key_of_practice_ype", type)
            bundle.putString("timeTableId", timeTableId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Runs after onCreateView, so the synthetic view references are ready; the paper must be
     * loaded before the init calls that read it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.let {
            timeTableId = it.getString("timeTableId").orEmpty()
            type = it.getString("key_of_practice_ype").orEmpty()
        }

        // The paper is looked up by practice type only; timeTableId is used only for navigation.
        practiceInfo = PractiseHelper.getPaper(type)

        initView()
        initQuestionTypes()
        initKnowledgeList()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_paper_introduce, container, false)
    }

    /**
     * Original left and top of ivYinZhang, taken on the first scroll event; a value of 0 means not
     * captured yet, so a view whose left really is 0 is read again on every scroll.
     */
    private var yinZhangLeft = 0
    private var yinZhangTop = 0

    @SuppressLint("")
    private fun initView() {
        afdTitleBar.titleView.text = PractiseTypeDef.parseMsg(type)
        tv_title_paper_introduce.text = ExamTypeHelper.parseExamType(
            practiceInfo.examType == 1, "", ""
        ) + PractiseTypeDef.parseMsg(type)
        val subjectStr = if (practiceInfo.subject != 0) {
            "${SubjectTypeDef.parseMsg(practiceInfo.subject)}"
        } else {
            ""
        }
        // The parts are joined with no separator: subject text (empty when subject is 0), the
        // four-digit year of respondenceTime read as epoch milliseconds, then the grade text.
        tv_subject_time_grade.text = "$subjectStr${Date(practiceInfo.respondenceTime).format("yyyy")}${GradeDef.parseMsg(practiceInfo.grade)}"
        rb_diff_paper.rating = practiceInfo.difficulty

        // Moves ivYinZhang by hand so it scrolls with the content: its top becomes the cached top
        // minus scrollY, so a cached top of 200 with scrollY 50 places it at 150. Because layout()
        // is called directly, a later layout pass of the parent can put it back.
        nestedScrollview.setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (yinZhangLeft == 0) {
                yinZhangLeft = ivYinZhang.left
                yinZhangTop = ivYinZhang.top
            }
            ivYinZhang.layout(
                yinZhangLeft,
                yinZhangTop - scrollY,
                yinZhangLeft + ivYinZhang.width,
                yinZhangTop - scrollY + ivYinZhang.height
            )
        }

        // Builds the underlined link text with the span DSL.
        val textStr = build {
            build(UnderlineSpan()) {
                +"查看练习记录"
            }
        }
        tv_checkRecord_paper.run {
            text = textStr
            afdClicks {
                // Resolves DataSourceConfig again here instead of using the dataSource field; the
                // teacher-mode test is the same.
                if (DataSourceDi.instance().direct.instance<DataSourceConfig>().isTeacherMode()) {
                    PracticeRecordListActivity.start(context, timeTableId, type)
                    return@afdClicks
                }
                EventCenter.post(
                    CommonPageChangeEvent(
                        PracticeRecordListFragment.newInstance(
                            timeTableId,
                            type
                        ), "PracticeRecordListFragment"
                    )
                )
            }
        }

        // Chooses where to go from the paper's exercise records: any unsubmitted record continues
        // the paper, otherwise matching submitted records go to self-assessment, otherwise the
        // report opens.
        tv_start_answer_bottom_introduce.afdClicks {
            var lastRecord = PractiseHelper.getExerciseRecords(practiceInfo)

            // With no records the click does nothing.
            if (lastRecord.isEmpty()) {
                return@afdClicks
            }

            var unfinished: MutableList<ExerciseInfo> = mutableListOf()

            lastRecord.forEach { exerciseInfo ->
                if (!exerciseInfo.isSubmit) {
                    unfinished.add(exerciseInfo)
                }
            }

            // One unsubmitted record is enough to reopen the paper.
            if (!unfinished.isEmpty()) {
                startPaperPractice()
            } else {
                // 提交过 && 未批改
                var commitAndUnjudged: MutableList<ExerciseInfo> = mutableListOf()

                // Every record is submitted here; keep those with status 3, result 0 and at least
                // one student answer.
                lastRecord.forEach { exerciseInfo ->
                    if (exerciseInfo.isSubmit && ExerciseStatusHelper.getExerciseStatus(
                            exerciseInfo
                        ) == 3 && exerciseInfo.result == 0
                        && !exerciseInfo.studentAnswers.isEmpty()
                    ) {
                        commitAndUnjudged.add(exerciseInfo)
                    }
                }

                if (!commitAndUnjudged.isEmpty()) {
                    var questionIds = mutableListOf<String>()
                    commitAndUnjudged.forEach { exerciseInfo ->
                        questionIds.add(exerciseInfo.questionId)
                    }

                    var unjudgedInfos: MutableList<ExerciseInfo> = mutableListOf()

                    // Selects again from all records by question id, so records that share a
                    // question id with a match are included even if they failed the filter: with
                    // A(q1, matched), B(q1, not matched) and C(q2), the list is A and B.
                    lastRecord.forEach { exerciseInfo ->
                        if (questionIds.contains(exerciseInfo.questionId)) {
                            unjudgedInfos.add(exerciseInfo)
                        }
                    }

                    // Stored before openSelfAssessment runs, so the records are in place before
                    // the self-assessment page is opened.
                    PractiseHelper.setSubmittedExerciseRecords(unjudgedInfos)

                    openSelfAssessment()

                } else {
                    // All records are submitted and none passed the filter.
                    openBaoPoReport()
                }
            }
        }

    }

    private fun startPaperPractice() {
        // Same title as the header built in initView.
        var title = ExamTypeHelper.parseExamType(practiceInfo.examType == 1, "", "") + PractiseTypeDef.parseMsg(
            type
        )

        if (dataSource.isTeacherMode()) {
            PaperPracticeDoActivity.start(
                requireContext(),
                timeTableId,
                type,
                title
            )
        } else {
            EventCenter.post(
                CommonPageChangeEvent(
                    PaperPracticeFragment.newInstance(
                        timeTableId,
                        type,
                        title
                    ), "PaperPracticeFragment"
                )
            )
        }
    }

    private fun openBaoPoReport() {
        if (dataSource.isTeacherMode()) {
            BaoPoReportActivity.start(
                requireContext(),
                practiceInfo.id,
                timeTableId,
                type
            )
        } else {
            EventCenter.post(
                CommonPageChangeEvent(
                    BaoPoReportFragment.newInstance(
                        practiceInfo.id,
                        timeTableId,
                        type
                    ), "BaoPoReportFragment"
                )
            )
        }
    }

    private fun openSelfAssessment() {

        if (dataSource.isTeacherMode()) {
            SelfAssessmentActivity.start(
                requireContext(),
                1, type, practiceInfo.name, timeTableId
            )
        } else {
            // popBackStack returns Unit, so onBackPressed runs only when there is no parent
            // fragment or it has no child fragment manager; this page is removed before the
            // self-assessment page is posted.
            parentFragment?.childFragmentManager?.popBackStack() ?: activity?.onBackPressed()
            EventCenter.post(
                CommonPageChangeEvent(
                    SelfAssessmentPaperFragment.newInstance(
                        type,
                        practiceInfo.name,
                        timeTableId
                    ), "PracticeReportFragment"
                )
            )
        }
    }

    /**
     * Collects the knowledge names; the two-column grid shows at most the first six, while
     * tvSeeMore opens a dialog with all of them. With 9 names the grid shows 6 and the dialog
     * shows 9; with 4 names both show 4.
     */
    private fun initKnowledgeList() {
        val list = mutableListOf<String>()
        if (practiceInfo.knowledge.isNotEmpty()) {
            practiceInfo.knowledge.forEach {
                list.add(it.name)
            }
        }
        val knowledgeAdapter = PaperKnowledgeAdapter()
        recyclerKnowledge.adapter = knowledgeAdapter
        recyclerKnowledge.layoutManager = GridLayoutManager(
            requireContext(),
            2,
            GridLayoutManager.VERTICAL,
            false
        )
        // subList is a view on list; list is not changed afterwards, so the view stays valid.
        knowledgeAdapter.setNewData(list.subList(0, 6.coerceAtMost(list.size)))
        tvSeeMore.setOnClickListener {
            showKnowledge(list)
        }
    }

    private fun initQuestionTypes() {
        // Rows are one kind-1 header, one kind-2 row per question type and one kind-3 totals row;
        // with no types only the header and a totals row of 0 and 0 remain. Types of (10
        // questions, 30 points) and (5, 20) give totals of 15 and 50.
        val list = mutableListOf<PaperQuestionTypeBean>()
        var totalQuestionCount = 0
        var totalScore = 0
        list.add(PaperQuestionTypeBean(1, "", "", ""))
        if (practiceInfo.questionType.isNotEmpty()) {
            practiceInfo.questionType.forEach {
                val typeName = it.type
                val typeCount = it.count.toString()
                val typeScore = it.score.toString()
                list.add(PaperQuestionTypeBean(2, typeName, typeCount, typeScore))
                totalQuestionCount += it.count
                totalScore += it.score
            }
        }
        list.add(
            PaperQuestionTypeBean(
                3,
                "",
                totalQuestionCount.toString(),
                totalScore.toString()
            )
        )
        val adapter = PaperIntroduceQuestionTypeAdapter(requireContext())
        recyclerPercent.adapter = adapter
        val layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.VERTICAL,
            false
        )
        recyclerPercent.layoutManager = layoutManager
        adapter.setNewData(list)
    }

    @SuppressLint("InflateParams")
    private fun showKnowledge(list: List<String>) {
        // Inflated with a null root because the dialog holds the view, so the root's layout params
        // are ignored; that is why InflateParams is suppressed.
        val contentView =
            LayoutInflater.from(requireContext()).inflate(R.layout.view_knowledge_list, null)
        val recyclerView: RecyclerView = contentView.findViewById(R.id.recycler_knowledges_paper)
        val knowledgeAdapter = KnowledgeAdapter()
        recyclerView.adapter = knowledgeAdapter
        recyclerView.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        knowledgeAdapter.setNewData(list)
        // The dialog shows the full knowledge list as its content with a single right button.
        dialog1b {
            dialogTitle = ""
            setContentView(contentView)
            setRightButton("", true)
        }.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Binds each knowledge name to one row of the dialog list; a null item leaves the row's text
     * empty.
     */
    class KnowledgeAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_knowledge) {
        override fun convert(helper: BaseViewHolder, item: String?) {
            helper.getView<TextView>(R.id.tv_item_knowledge_paper).text = item
        }
    }

}
