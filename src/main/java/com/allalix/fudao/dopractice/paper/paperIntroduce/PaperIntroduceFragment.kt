/*
 * Shows an introduction page for one paper practice and routes the student on from it.
 * onActivityCreated reads the launch arguments into fields and loads practiceInfo for the practice
 * type. Only then do initView, initQuestionTypes and initKnowledgeList fill the header, the
 * question-type table and the knowledge grid, because all three read those values. Every
 * navigation (practice, report, self-assessment, record list) first checks
 * dataSource.isActivityMode(). In that mode it starts an activity, picking the lesson or plan
 * variant by whether dimensionType equals "lesson_practice"; otherwise it posts a
 * CommonPageChangeEvent that carries a fragment.
 */
package com.allalix.fudao.dopractice.paper.paperIntroduce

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
import com.allalix.fudao.R
import com.allalix.fudao.common.event.CommonPageChangeEvent
import com.allalix.fudao.paper.PaperPracticeDoActivity
import com.allalix.fudao.dopractice.paper.PaperPracticeFragment
import com.allalix.fudao.afterclass.paperIntroduce.adapter.PaperIntroduceQuestionTypeAdapter
import com.allalix.fudao.afterclass.paperIntroduce.adapter.PaperKnowledgeAdapter
import com.allalix.fudao.afterclass.paperIntroduce.adapter.PaperQuestionTypeBean
import com.allalix.fudao.exercise.ExerciseInfo
import com.allalix.fudao.exercise.getRealType
import com.allalix.fudao.record.capsule.CapsuleRecordListActivity
import com.allalix.fudao.record.practice.PracticeRecordListActivity
import com.allalix.fudao.beforeclass.practiceRecord.PracticeRecordListFragment
import com.allalix.fudao.bao_po.BaoPoReportActivity
import com.allalix.fudao.report.baopo.BaoPoReportFragment
import com.allalix.fudao.self.SelfAssessmentActivity
import com.allalix.fudao.self.SelfAssessmentGeneralFragment
import com.allalix.fudao.utils.PractiseHelper
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaoutil.extensions.format.toFormat
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.fudaoview.weight.span.build
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GradeDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PractiseInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PractiseTypeDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SubjectTypeDef
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.yxdnaui.showDialogView1bFromFragment
import java.util.Date
import kotlinx.android.synthetic.main.fragment_paper_introduce.*
import org.kodein.di.direct
import org.kodein.di.generic.instance

class PaperIntroduceFragment : BaseFragment() {
    companion object {
        /**
         * These strings are the actual Bundle keys, so the factories and onActivityCreated must
         * use the same constants to find each value.
         */
        const val KEY_PLAN_ID = "planId"
        const val KEY_MODULE_ID = "capsuleId"
        const val KEY_CHAPTER_ID = "chapterId"
        const val KEY_PRACTICE_TYPE = "key_of_practice_ype"
        const val KEY_DIMENSION_TYPE = "key_of_dimension_ype"
        const val KEY_PRACTICE_ID = "smartPlanPracticeId"
        const val KEY_CAPSULE_TYPE = "capsuleType"
        const val KEY_POSITION = "position"

        /**
         * Lesson variant: the dimension is fixed to "lesson_practice", which sends every branch
         * below down the timetable path. Plan ids are never put, so they read back as "" or 0L,
         * and capsuleType falls back to "syn_capsule".
         */
        fun newLessonInstance(timeTableId: String, type: String): PaperIntroduceFragment {
            val fragment = PaperIntroduceFragment()
            val args = Bundle()
            args.putString(KEY_PRACTICE_TYPE, type)
            args.putString(KEY_DIMENSION_TYPE, "lesson_practice")
            args.putString("timeTableId", timeTableId)
            fragment.arguments = args
            return fragment
        }

        /**
         * Plan variant: timeTableId is not stored, so it reads back as "" in onActivityCreated.
         */
        fun newInstance(id: String, capsuleId: Long, chapterId: Long, practiceId: String, position: String,
                        dimensionType: String, practiceType: String, capsuleType: String): PaperIntroduceFragment {
            val fragment = PaperIntroduceFragment()
            val args = Bundle()
            args.putString(KEY_PLAN_ID, id)
            args.putLong(KEY_MODULE_ID, capsuleId)
            args.putLong(KEY_CHAPTER_ID, chapterId)
            args.putString(KEY_PRACTICE_ID, practiceId)
            args.putString(KEY_POSITION, position)
            args.putString(KEY_DIMENSION_TYPE, dimensionType)
            args.putString(KEY_PRACTICE_TYPE, practiceType)
            args.putString(KEY_CAPSULE_TYPE, capsuleType)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Assigned in onActivityCreated before any view setup; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var practiceInfo: PractiseInfo

    private val dataSource: DataSource = DataSourceKodeinHolder.module.direct.instance()


    /**
     * Cached layout position of the stamp image, captured on the first scroll event; 0 means not
     * yet captured.
     */
    private var stampLeft = 0
    private var stampTop = 0

    private var timeTableId = ""

    private var chapterId = 0L

    private var type = ""

    private var dimensionType = ""

    private var capsuleType = ""

    private var planId = ""

    private var position = ""

    private var smartPracticeId = ""

    private var capsuleId = 0L

    private var paperName = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_paper_introduce, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With no arguments every field keeps its default. A missing Long key reads as 0L, and a
        // missing capsule type becomes "syn_capsule".
        arguments?.run {
            timeTableId = getString("timeTableId") ?: ""
            type = getString(KEY_PRACTICE_TYPE) ?: ""
            dimensionType = getString(KEY_DIMENSION_TYPE) ?: ""
            planId = getString(KEY_PLAN_ID) ?: ""
            smartPracticeId = getString(KEY_PRACTICE_ID) ?: ""
            capsuleId = getLong(KEY_MODULE_ID)
            chapterId = getLong(KEY_CHAPTER_ID)
            position = getString(KEY_POSITION) ?: ""
            capsuleType = getString(KEY_CAPSULE_TYPE) ?: "syn_capsule"
        }
        // Must run before the three init calls below, all of which dereference practiceInfo.
        practiceInfo = PractiseHelper.loadPractiseInfo(type)
        initView()
        initQuestionTypes()
        initKnowledgeList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun startPractice() {
        // examType 1 gives the midterm label "期中" and any other value the final label "期末". The
        // label is prefixed to the type name, so examType 1 with a type name T yields "期中T".
        val examCn = if (practiceInfo.examType == 1) "期中" else "期末"
        val sourceTypeCn = examCn + PractiseTypeDef.parseMsg(type)
        // Plan practices need the full plan, capsule, chapter and position context, while lesson
        // practices only need the timetable id. The non-activity path always builds the fragment
        // from the timetable.
        if (dataSource.isActivityMode()) {
            if ("lesson_practice" != dimensionType) {
                PaperPracticeDoActivity.startForPlan(requireContext(), planId, capsuleId,
                        chapterId, smartPracticeId, position, dimensionType, type, capsuleType, sourceTypeCn)
            } else {
                PaperPracticeDoActivity.start(requireContext(), timeTableId, type, sourceTypeCn)
            }
        } else {
            EventBus.post(CommonPageChangeEvent(PaperPracticeFragment.newInstanceByTimeTable(timeTableId, dimensionType, type, sourceTypeCn), "PaperPracticeFragment"))
        }
    }

    private fun openReport() {
        if (dataSource.isActivityMode()) {
            // The condition is the reverse of startPractice's check, but it maps the same way:
            // lesson goes to the timetable-based start and everything else to the plan-based
            // start.
            if ("lesson_practice" == dimensionType) {
                BaoPoReportActivity.start(requireContext(), practiceInfo.id, timeTableId, type)
            } else {
                BaoPoReportActivity.startForPlan(requireContext(), practiceInfo.name, practiceInfo.id, dimensionType, type, planId, capsuleId, chapterId, position, capsuleType)
            }
        } else {
            EventBus.post(CommonPageChangeEvent(BaoPoReportFragment.newInstance(practiceInfo.id, timeTableId, dimensionType, type), "BaoPoReportFragment"))
        }
    }

    private fun openSelfAssessment() {
        if (dataSource.isActivityMode()) {
            if ("lesson_practice" == dimensionType) {
                SelfAssessmentActivity.openLesson(requireContext(), 1, type, practiceInfo.name, timeTableId)
            } else {
                SelfAssessmentActivity.openPlan(requireContext(), paperName, practiceInfo.name, planId, capsuleId, dimensionType)
            }
        } else {
            // popBackStack returns Unit, so the elvis branch runs only when there is no parent
            // fragment; then the activity's back handling removes this page instead. The page
            // leaves before the self-assessment page is posted.
            parentFragment?.childFragmentManager?.popBackStack() ?: activity?.onBackPressed()
            // Passes a new ArrayList copy of the list that the start button stored in
            // PractiseHelper just before this call.
            EventBus.post(CommonPageChangeEvent(SelfAssessmentGeneralFragment.newInstance(ArrayList(PractiseHelper.selfAssessmentList)), "PracticeReportFragment"))
        }

    }

    /**
     * Shows at most six knowledge names in a two-column grid; "view all" opens the dialog with the
     * full list. For example, nine names show six in three rows of two, and the dialog lists all
     * nine. An empty list gives subList(0, 0), an empty grid.
     */
    private fun initKnowledgeList() {
        val knowledgeList = arrayListOf<String>()
        if (!practiceInfo.knowledge.isEmpty()) {
            practiceInfo.knowledge.forEach {
                knowledgeList.add(it.name)
            }
        }
        val adapter = PaperKnowledgeAdapter()
        val listView = rv_knowledge.apply {
            this.adapter = adapter
            layoutManager = GridLayoutManager(requireContext(), 2, GridLayoutManager.VERTICAL, false)
        }

        adapter.setNewData(knowledgeList.subList(0, Math.min(6, knowledgeList.size)))
        tv_knowledge_view_all.setOnClickListener {
            showKnowledge(knowledgeList)
        }
    }

    /**
     * Builds the table rows: one header row (kind 1), one row per question type (kind 2) and a
     * total row (kind 3). For example, types with count 5/score 10 and count 3/score 30 give a
     * total row of "8" and "40". With no question types, only the header and a 0/0 total appear.
     */
    private fun initQuestionTypes() {
        val dataList = arrayListOf<PaperQuestionTypeBean>()
        dataList.add(PaperQuestionTypeBean(1, "题型", "题数", "分值"))
        var totalCount = 0
        var totalScore = 0
        if (!practiceInfo.questionType.isEmpty()) {
            practiceInfo.questionType.forEach {
                dataList.add(PaperQuestionTypeBean(2, it.type, it.count.toString(), it.score.toString()))
                totalCount += it.count
                totalScore += it.score
            }
        }
        dataList.add(PaperQuestionTypeBean(3, "合计", totalCount.toString(), totalScore.toString()))
        val adapter = PaperIntroduceQuestionTypeAdapter(requireContext())
        val listView = rv_types.apply {
            this.adapter = adapter
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        }
        adapter.setNewData(dataList)
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        titleBar.titleView.apply {
            text = PractiseTypeDef.parseMsg(type)
        }
        tv_title_paper_introduce.apply {
            val examCn = if (practiceInfo.examType == 1) "期中" else "期末"
            setText("$examCn${PractiseTypeDef.parseMsg(type)}")
        }

        // Subject 0 means none, so the line starts directly with the year. Otherwise the subject
        // name and a "·" separator come first, then the year of respondenceTime in milliseconds
        // formatted as "yyyy", then the grade name.
        val subjectCn = if (practiceInfo.subject != 0) "${SubjectTypeDef.parseMsg(practiceInfo.subject)}·" else ""
        tv_subject_time_grade.apply {
            text = "$subjectCn${Date(practiceInfo.respondenceTime).toFormat("yyyy")}·${
            GradeDef.parseMsg(practiceInfo.grade)
            }"
        }
        rb_diff_paper.apply {
            // Difficulty is passed to the RatingBar unchanged, so its scale must match the bar's
            // star count.
            rating = practiceInfo.difficulty
        }
        // the stamp image keeps its original position and moves up with the scroll offset
        scrollView.setOnScrollChangeListener { _: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
            if (stampLeft == 0) {
                // If the image really sits at left 0, this capture repeats on every scroll event,
                // re-reading the already shifted position.
                stampLeft = ivYinZhang.left
                stampTop = ivYinZhang.top
            }
            // Relayouts the image by hand against the stored origin. For example, stampTop 300 and
            // scrollY 120 draw it at top 180 with its original size.
            ivYinZhang.layout(stampLeft, stampTop - scrollY, stampLeft + ivYinZhang.width, stampTop - scrollY + ivYinZhang.height)
        }
        tv_practice_record.run {
            //设置下划线
            text = build {
                span(UnderlineSpan()) {
                    append("查看练习记录")
                }
            }
            onClick {
                val clickDataSource: DataSource = DataSourceKodeinHolder.module.direct.instance()
                if (clickDataSource.isActivityMode()) {
                    if ("lesson_practice" != dimensionType) {
                        // Capsule id and position are read again from arguments with empty
                        // defaults; they hold the same values as the fields set in
                        // onActivityCreated.
                        CapsuleRecordListActivity.start(requireContext(), planId, arguments?.getLong(KEY_MODULE_ID, 0L) ?: 0L,
                                chapterId, arguments?.getString(KEY_POSITION) ?: "", dimensionType, type, capsuleType)
                    } else {
                        PracticeRecordListActivity.start(context, timeTableId, type)
                    }
                } else {
                    EventBus.post(CommonPageChangeEvent(PracticeRecordListFragment.newInstance(timeTableId, type), "PracticeRecordListFragment"))
                }
            }
        }

        tv_start_answer_bottom_introduce.apply {
            onClick {
                // Decides the next step from submission state. Any unsubmitted exercise reopens
                // the practice. If all are submitted, submitted real-type 3 items with result 4
                // and non-empty answers go to self-assessment; failing that, the report opens. An
                // empty exercise list makes the click do nothing.
                val dataList: List<ExerciseInfo> = PractiseHelper.toExerciseList(practiceInfo)
                if (dataList.isNotEmpty()) {
                    val unDoItems = arrayListOf<ExerciseInfo>()
                    dataList.forEach {
                        if (!it.isSubmit) {
                            unDoItems.add(it)
                        }
                    }
                    if (unDoItems.isNotEmpty()) {
                        startPractice()
                    } else {
                        val submittedSubjectiveItems = arrayListOf<ExerciseInfo>()
                        dataList.forEach {
                            if (it.isSubmit &&
                                    it.getRealType() == 3 &&
                                    it.result == 4 &&
                                    it.studentAnswers.isNotEmpty()) {
                                submittedSubjectiveItems.add(it)
                            }
                        }
                        if (submittedSubjectiveItems.isNotEmpty()) {
                            // Ids are collected so that every exercise sharing a matching
                            // questionId is included, not only the entries that passed the filter.
                            // contains on the list is a linear scan per exercise.
                            val subjectiveIds = arrayListOf<Any>()
                            submittedSubjectiveItems.forEach {
                                subjectiveIds.add(it.questionId)
                            }
                            val targetItems = arrayListOf<ExerciseInfo>()
                            dataList.forEach {
                                if (subjectiveIds.contains(it.questionId)) {
                                    targetItems.add(it)
                                }
                            }
                            // Must precede openSelfAssessment: its non-activity branch reads
                            // PractiseHelper.selfAssessmentList to build the next page.
                            PractiseHelper.setSelfAssessmentList(targetItems)
                            openSelfAssessment()
                        } else {
                            openReport()
                        }
                    }
                }

            }
        }

    }

    /**
     * Inflates the dialog body without a parent, so the dialog supplies the layout params. The
     * title "试卷范围" heads the full list, and the positive button "我知道了" closes it.
     */
    @SuppressLint("InflateParams")
    private fun showKnowledge(knowledgeList: List<String>) {
        val contentView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_paper_knowledge, null)
        // The adapter is set in apply and filled in also, so the cast in also always finds a
        // KnowledgeAdapter.
        val listView = contentView.findViewById<RecyclerView>(R.id.rv_dialog_knowledge).apply {
            adapter = KnowledgeAdapter()
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        }.also {
            (it.adapter as KnowledgeAdapter).setNewData(knowledgeList)
        }
        showDialogView1bFromFragment(this) {

            setDialogTitle("试卷范围")
            setContentView(contentView)
            setPositiveButton("我知道了", true)
        }.show()
    }


    /**
     * Binds one knowledge name per row; a null item sets empty text.
     */
    class KnowledgeAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_knowledge_paper) {
        override fun convert(helper: BaseViewHolder, item: String?) {
            helper.getView<TextView>(R.id.tv_item_knowledge_paper).text = item
        }
    }
}
