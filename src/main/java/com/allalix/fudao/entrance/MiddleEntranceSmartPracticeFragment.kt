/*
 * Shows a landing page for one practice entry and routes the learner into the practice or its
 * record list. One of three factory methods packs the entry's identifiers into the fragment
 * arguments. onViewCreated reads the dimension type, timetable id and practice type into fields,
 * fills the title and hint texts, and wires the start and record buttons. The start button asks
 * the presenter for data, and the presenter answers through the View callbacks, where
 * onDataSuccess opens the matching practice screen. Each success and each record click checks the
 * DataSource activity-mode flag to choose between launching an activity directly and posting a
 * fragment on the EventBus.
 */
package com.allalix.fudao.entrance

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.button.YxButton
import com.allalix.fudao.common.event.CommonPageChangeEvent
import com.allalix.fudao.beforeclass.dopractice.PracticeBeforeLessonDoActivity
import com.allalix.fudao.intelligent.IntelligentPracticeDoActivity
import com.allalix.fudao.afterclass.paperIntroduce.PaperIntroduceActivity
import com.allalix.fudao.resources.ColorIds
import com.allalix.fudao.resources.LayoutIds
import com.allalix.fudao.resources.ViewIds
import com.allalix.fudao.record.capsule.CapsuleRecordListActivity
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaoview.weight.span.build
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PractiseInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PractiseTypeDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.SmartPlanReq
import com.allalix.hfs.fudao.datasource.di.dataSourceKodein
import com.allalix.yxdnaui.YxTitleBar1b
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * 中间入口（课程、巩固训练、章节练习）
 */
class MiddleEntranceSmartPracticeFragment : BaseFragment(), MiddleEntranceSmartPracticeContract.View {

    /**
     * These fields are filled in onViewCreated from the arguments and stay empty until then. The
     * button handlers and onDataSuccess read them, so they rely on the view having been created
     * first.
     */
    private var dimensionType: String = ""
    private var timeTableId: String = ""
    private var practiceType: String = ""

    /**
     * The same toast text is shown when the presenter reports an error and when it reports no
     * questions.
     */
    private val emptyMessage: String = "此类题目较少，暂无其他题目需要练习哦～"

    /**
     * The presenter is built once, at construction, with this fragment as its view. Every fetch
     * below hands its result back through the Contract.View callbacks.
     */
    override var presenter: MiddleEntranceSmartPracticeContract.Presenter = MiddleEntranceSmartPracticePresenter(this)

    companion object {
        // Chapter entry. The dimension type comes from the caller, so it decides which branches
        // run in startPractice, onDataSuccess and the record button. Any value other than
        // lesson_practice or plan_evaluation falls into the chapter-based else branches. No name
        // is stored, so a lesson_practice title would fall back to its default.
        fun newChapterInstance(smartPlanId: String, capsuleId: Long, chapterId: Long,
                               position: String, dimensionType: String, practiceType: String, capsuleType: String)
                : MiddleEntranceSmartPracticeFragment {
            val fragment = MiddleEntranceSmartPracticeFragment()
            val bundle = Bundle()
            bundle.putString("smartPlanId", smartPlanId)
            bundle.putLong("capsuleId", capsuleId)
            bundle.putLong("chapterId", chapterId)
            bundle.putString("position", position)
            bundle.putString("key_of_dimension_ype", dimensionType)
            bundle.putString("key_of_practice_ype", practiceType)
            bundle.putString("capsuleType", capsuleType)
            fragment.arguments = bundle
            return fragment
        }

        // Lesson entry. It fixes the dimension type to lesson_practice and needs only the
        // timetable id. The chapter and capsule ids stay unset, and the practice type given here
        // later decides the route.
        fun newLessonPracticeInstance(timeTableId: String, name: String, type: String): MiddleEntranceSmartPracticeFragment {
            val fragment = MiddleEntranceSmartPracticeFragment()
            val bundle = Bundle()
            bundle.putString("timeTableId", timeTableId)
            bundle.putString("name", name)
            bundle.putString("key_of_dimension_ype", "lesson_practice")
            bundle.putString("key_of_practice_ype", type)
            fragment.arguments = bundle
            return fragment
        }

        // Evaluation entry. It stores a fixed title but no chapterId or position, so any read of
        // those gives 0 and empty. When dimensionType is plan_evaluation, the practiceType
        // plan_evaluation_trace makes the start button fetch an evaluation count instead of
        // questions.
        fun newPlanEvaluationInstance(smartPlanId: String, capsuleId: Long,
                                      dimensionType: String, practiceType: String): MiddleEntranceSmartPracticeFragment {
            val fragment = MiddleEntranceSmartPracticeFragment()
            val bundle = Bundle()
            bundle.putString("smartPlanId", smartPlanId)
            bundle.putLong("capsuleId", capsuleId)
            bundle.putString("name", "巩固练习")
            bundle.putString("key_of_dimension_ype", dimensionType)
            bundle.putString("key_of_practice_ype", practiceType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates without attaching to the container. The view lookups happen later, in
        // onViewCreated and setEvaluationNumber.
        return inflater.inflate(LayoutIds.fragment_middle_entrance_smart_practice, container, false)
    }

    /**
     * Needs the view to exist, since view!! throws once the view is gone. Builds a span of fixed
     * text, then the count in the highlight colour, then fixed text; for example, a count of 12
     * shows 12 highlighted between the two phrases.
     */
    override fun setEvaluationNumber(count: Int) {
        view!!.findViewById<TextView>(ViewIds.notifyPractise).text =
                build {
                    addText("已有")
                    foregroundColor(ContextCompat.getColor(requireContext(),
                            ColorIds.count_highlight)) {
                        addText(count.toString())
                    }
                    addText("人完成巩固练习")
                }
    }

    private fun startPractice(timeTableId: String, dimensionType: String, practiceType: String) {
        // Each branch picks one presenter fetch by dimension type and passes the pair
        // dimensionType to practiceType along with it.
        when (dimensionType) {
            "lesson_practice" -> {
                presenter.fetchPractise(timeTableId, dimensionType to practiceType)
            }
            "plan_evaluation" -> {
                // The evaluation and chapter branches reread the arguments rather than the fields.
                // A missing smartPlanId becomes empty and a missing capsuleId becomes 0. A missing
                // practice type becomes empty here, not the capacity default that the field uses.
                val smartPlanId = arguments?.getString("smartPlanId") ?: ""
                val capsuleId = arguments?.getLong("capsuleId") ?: 0L
                val practiceType = arguments?.getString("key_of_practice_ype")?:""
                // plan_evaluation_trace fetches only the evaluation count; every other evaluation
                // type fetches questions for the capsule.
                if (practiceType == "plan_evaluation_trace") {
                    presenter.fetchEvaluationNumber(smartPlanId, dimensionType to practiceType)
                } else {
                    presenter.fetchQuestions(smartPlanId,
                            capsuleId,
                            dimensionType to practiceType)
                }
            }
            else -> {
                val smartPlanId = arguments?.getString("smartPlanId") ?: ""
                val capsuleId = arguments?.getLong("capsuleId") ?: 0L
                val chapterId = arguments?.getLong("chapterId") ?: 0L
                val position = arguments?.getString("position") ?: ""
                val practiceType = arguments?.getString("key_of_practice_ype") ?: ""
                // capsuleType falls back to syn_capsule when absent, which is the case for both
                // the evaluation and the lesson factory methods.
                val capsuleType = arguments?.getString("capsuleType")?:"syn_capsule"
                // The same ids are passed both as loose arguments and inside SmartPlanReq, where
                // capsuleId becomes moduleId. The -1 is passed as is.
                presenter.fetchSmartPlan(smartPlanId,
                        capsuleId,
                        chapterId,
                        -1,
                        position,
                        SmartPlanReq(
                                smartPlanId = smartPlanId,
                                moduleId = capsuleId,
                                chapterId = chapterId,
                                position = position,
                                type = practiceType,
                                capsuleType = capsuleType),
                        dimensionType to practiceType)
            }
        }
    }

    override fun onDataSuccess(practiseInfo: PractiseInfo?) {
        // In activity mode a screen is launched directly; otherwise a fragment is built and handed
        // over by event.
        if (dataSourceKodein().direct.instance<DataSource>().isActivityMode()) {
            when (dimensionType) {
                "lesson_practice" -> {
                    // The lesson route goes by path through ARouter, carrying only the timetable
                    // id and the practice type.
                    ARouter.getInstance()
                            .build("/fd_practice/IntelligentPracticeDoActivity")
                            .withString("timeTableId", timeTableId)
                            .withString("key_of_practice_ype", practiceType)
                            .navigation()
                }
                "plan_evaluation" -> {
                    val smartPlanId = arguments?.getString("smartPlanId") ?: ""
                    val capsuleId = arguments?.getLong("capsuleId") ?: 0L
                    val type = arguments?.getString("key_of_practice_ype") ?: ""
                    IntelligentPracticeDoActivity.startEvaluation(requireContext(), smartPlanId, capsuleId,
                            dimensionType, type)
                }
                else -> {
                    val smartPlanId = arguments?.getString("smartPlanId") ?: ""
                    val capsuleId = arguments?.getLong("capsuleId") ?: 0L
                    val chapterId = arguments?.getLong("chapterId") ?: 0L
                    val position = arguments?.getString("position") ?: ""
                    val type = arguments?.getString("key_of_practice_ype") ?: ""
                    val capsuleType = arguments?.getString("capsuleType")?:"syn_capsule"
                    // Picks the screen by the practiceType field but passes type, reread from the
                    // arguments. The two agree unless the argument was missing: then the field
                    // holds capacity and type is empty. A practice type outside the five listed
                    // opens nothing.
                    when (practiceType) {
                        "mistakes", "capacity" -> {
                            IntelligentPracticeDoActivity.startCapsulePractice(requireContext(), smartPlanId, capsuleId, chapterId, position,
                                    dimensionType, type, capsuleType)
                        }
                        "beforeClass" -> {
                            PracticeBeforeLessonDoActivity.start(requireContext(),
                                    smartPlanId,
                                    capsuleId,
                                    chapterId,
                                    position,
                                    dimensionType,
                                    type,
                                    capsuleType)
                        }
                        "depostTopic", "trace" -> {
                            PaperIntroduceActivity.start(requireContext(),
                                    smartPlanId,
                                    capsuleId,
                                    chapterId,
                                    position,
                                    dimensionType,
                                    type,capsuleType)
                        }
                    }
                }
            }
        } else {
            // Fragment mode always builds the intelligent practice fragment, whatever the
            // dimension type, passing the timetable id and both types. It then posts the fragment
            // on the EventBus under a page name.
            val fragment = ARouter.getInstance()
                    .build("/fd_practice/IntelligentPracticeFragment")
                    .withString("timeTableId", timeTableId)
                    .withString("key_of_dimension_ype", dimensionType)
                    .withString("key_of_practice_ype", practiceType)
                    .navigation() as BaseFragment
            EventBus.post(CommonPageChangeEvent(fragment, "PaperPracticeFragment"))
        }
    }

    /**
     * Error and empty results both end in the same toast, with no navigation.
     */
    override fun onDataError() {
        toast(emptyMessage)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter's refresh runs on each destroy, after the superclass teardown.
        presenter.refresh()
    }

    override fun onShowQuestionIsNull() {
        toast(emptyMessage)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing dimension type means lesson_practice and a missing practice type means
        // capacity. So a fragment made without arguments behaves as a lesson entry.
        dimensionType = arguments?.getString("key_of_dimension_ype")
                ?: "lesson_practice"
        timeTableId = arguments?.getString("timeTableId") ?: ""
        practiceType = arguments?.getString("key_of_practice_ype")
                ?: "capacity"

        // Only three dimension types set texts; any other value keeps the layout's own texts. The
        // buttons are still wired below either way.
        when (dimensionType) {
            "lesson_practice" -> {
                view.findViewById<YxTitleBar1b>(ViewIds.titleBar).titleView.text =
                        arguments?.getString("name") ?: "智能练习"
                view.findViewById<TextView>(ViewIds.notifyPractise).text =
                        "点击立即练习"
                view.findViewById<TextView>(ViewIds.tv_msg).text =
                        "开启你的快速提升之旅吧"
            }
            "plan_practice" -> {
                view.findViewById<YxTitleBar1b>(ViewIds.titleBar).titleView.text =
                        PractiseTypeDef.parseMsg(practiceType)
                view.findViewById<TextView>(ViewIds.notifyPractise).text =
                        "点击立即练习"
                view.findViewById<TextView>(ViewIds.tv_msg).text =
                        "开启你的快速提升之旅吧"
            }
            "plan_evaluation" -> {
                val smartPlanId = arguments?.getString("smartPlanId") ?: ""
                val capsuleId = arguments?.getLong("capsuleId") ?: 0L
                val practiceType = arguments?.getString("key_of_practice_ype") ?: ""
                // Only the evaluation entry loads info up front, as soon as the view exists. Its
                // hint text is cleared here, and setEvaluationNumber may fill it later.
                presenter.loadPractiseInfo(practiceType, smartPlanId, capsuleId)
                view.findViewById<YxTitleBar1b>(ViewIds.titleBar).titleView.text =
                        arguments?.getString("name") ?: "巩固练习"
                view.findViewById<TextView>(ViewIds.notifyPractise).text =
                        ""
                view.findViewById<TextView>(ViewIds.tv_msg).text =
                        "利用艾宾浩斯遗忘曲线最佳记忆时间，“基因导学引擎”为你推荐巩固练习题，牢记知识点！"
            }
        }

        //开始练习
        view.findViewById<YxButton>(ViewIds.startBtn).setOnClickListener {
            // Uses the fields resolved above, so the click acts on the dimension and practice
            // types after their defaults are applied.
            startPractice(timeTableId, dimensionType, practiceType)
        }

        //练习记录
        view.findViewById<YxButton>(ViewIds.recordBtn).setOnClickListener {
            // The mode is checked on each click rather than cached, so a change in DataSource
            // takes effect on the next tap.
            if (dataSourceKodein().direct.instance<DataSource>().isActivityMode()) {
                when (dimensionType) {
                    "lesson_practice" -> {
                        ARouter.getInstance()
                                .build("/fd_practice/PracticeRecordListActivity")
                                .withString("timeTableId", timeTableId)
                                .withString("key_of_practice_ype", practiceType)
                                .navigation()
                    }
                    "plan_evaluation" -> {
                        val smartPlanId = arguments?.getString("smartPlanId") ?: ""
                        val capsuleId = arguments?.getLong("capsuleId") ?: 0L
                        // Evaluation records need only the plan and capsule ids.
                        CapsuleRecordListActivity.start(requireContext(), smartPlanId, capsuleId)
                    }
                    else -> {
                        val smartPlanId = arguments?.getString("smartPlanId") ?: ""
                        val capsuleId = arguments?.getLong("capsuleId") ?: 0L
                        val chapterId = arguments?.getLong("chapterId") ?: 0L
                        val position = arguments?.getString("position") ?: ""
                        val capsuleType = arguments?.getString("capsuleType")?:"syn_capsule"
                        // Chapter records receive the practiceType field, not the argument, so a
                        // missing argument sends capacity.
                        CapsuleRecordListActivity.start(requireContext(), smartPlanId, capsuleId,
                                chapterId, position, dimensionType, practiceType, capsuleType)
                    }
                }
            } else {
                // Fragment mode opens the record list fragment with the timetable id and practice
                // type, whatever the dimension type.
                val fragment = ARouter.getInstance()
                        .build("/fd_practice/PracticeRecordListFragment")
                        .withString("timeTableId", timeTableId)
                        .withString("key_of_practice_ype", practiceType)
                        .navigation() as BaseFragment
                EventBus.post(CommonPageChangeEvent(fragment, "PracticeRecordListFragment"))
            }
        }
    }
}
