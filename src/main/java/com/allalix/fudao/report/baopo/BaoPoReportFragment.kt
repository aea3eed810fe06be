/*
 * Shows a practice report once a presenter delivers a BpReportBean. onActivityCreated reads the
 * fragment arguments and asks the presenter for data. onDataSuccess then fills the score texts,
 * the per-question result indexes, a knowledge pie chart with a matching table, and a difficulty
 * pie chart. proportions, tmpReportTableBeans, sliceColors, markerView and pieTotal are all filled
 * during that load and later read by onValueSelected when a knowledge slice is tapped. Every way
 * out of the page (practice again, analysis, record list) checks DataSource.isActivityMode. In
 * activity mode it starts an activity; otherwise it posts a CommonPageChangeEvent carrying a
 * fragment through EventBus.
 */
package com.allalix.fudao.report.baopo

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.allalix.button.YxButton
import com.allalix.fudao.R
import com.allalix.fudao.bao_po.RecordAnswerHelper
import com.allalix.fudao.analysis.GeneralAnalysisActivity
import com.allalix.fudao.analysis.GeneralAnalysisFragment
import com.allalix.fudao.common.event.CommonPageChangeEvent
import com.allalix.fudao.paper.PaperPracticeDoActivity
import com.allalix.fudao.dopractice.paper.PaperPracticeFragment
import com.allalix.fudao.record.capsule.CapsuleRecordListActivity
import com.allalix.fudao.bao_po.vp.BpContract
import com.allalix.fudao.bao_po.vp.PractiseInfoPresenter
import com.allalix.fudao.utils.DifficultyText
import com.allalix.fudao.view.PieMarkerView
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaoview.weight.AfdRatingBar
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.di.dataSourceKodein
import com.allalix.fudao.bao_po.beans.BpReportBean
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.DifficultyPartionBean
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PractiseInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PractiseTypeDef
import com.allalix.fudao.bao_po.beans.TypeResultIndexInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.SmartPlanReq
import java.io.Serializable
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.HashSet
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Acts as the presenter's BpContract.View. It is registered as the value-selected listener only on
 * the knowledge chart, in setupKnowledgeChart.
 */
class BaoPoReportFragment : BaseFragment(), BpContract.View, OnChartValueSelectedListener {

    /**
     * 报告id
     */
    private var refId: String = ""

    /**
     * 总时间表ID
     */
    private var timeTableId: String = ""

    /**
     * 知识点饼图数值总和
     */
    private var pieTotal: Float = 0f

    /**
     * 习题类型
     */
    private var practiseType: String = ""

    /**
     * 维度类型
     */
    private var dimensionType: String = ""

    /**
     * Index i of proportions and tmpReportTableBeans describes the same knowledge point, in the
     * order of bpReportBean.knowledge. Both lists are cleared and refilled on each load.
     */
    val proportions = mutableListOf<Float>()
    /**
     * Each knowledge PieEntry carries its list index as data, so onValueSelected can map a tapped
     * slice back into this list.
     */
    val tmpReportTableBeans = mutableListOf<ReportTableBean>()

    /**
     * Taken from bpReportBean.title in onDataSuccess and passed on as the title of the practice
     * screens opened from this report.
     */
    private var title: String = ""

    /**
     * Replaced on every showKnowledgePie call and stays null until the knowledge chart is first
     * drawn; onValueSelected writes the slice text into whichever instance is current.
     */
    private var markerView: PieMarkerView? = null

    /**
     * Toast text shown when fetching data for another practice round fails.
     */
    private val emptyPracticeTip = "此类题目较少，暂无其他题目需要练习哦～"

    /**
     * Holds one colour per knowledge point. The same list colours the table rows and the pie
     * slices, so row i and slice i always match.
     */
    private val sliceColors: MutableList<Int> = mutableListOf()

    /**
     * The five fixed colours are used in order for the difficulty slices; MPAndroidChart cycles
     * through them if there are more slices than colours.
     */
    private val difficultyColors = listOf(
            Color.parseColor("#58d57d"),
            Color.parseColor("#4e87ee"),
            Color.parseColor("#ffcc56"),
            Color.parseColor("#ff9a3a"),
            Color.parseColor("#ef6178"))

    /**
     * 刷新颜色 个数
     */
    private fun refreshRandomColors(count: Int) {
        // Clearing first keeps the size equal to count, so onDataSuccess can index sliceColors by
        // knowledge index without going out of range.
        sliceColors.clear()
        sliceColors.addAll(generateRandomColors(count))
    }

    /**
     * 生成 个数颜色
     */
    private fun generateRandomColors(count: Int): List<Int> {
        // A HashSet is used so all colours are distinct. Duplicate draws are dropped, which means
        // the loop may run more than count times. A count of 0 returns an empty list.
        return HashSet<Int>().apply {
            while (size < count)
                // Each channel is drawn from 0 until 255, so the values run from 0 to 254.
                this.add(Color.rgb((0 until 255).random(), (0 until 255).random(), (0 until 255).random()))
        }.toList()
    }

    /**
     * Built at field initialisation with this fragment as its view, so presenter callbacks arrive
     * on this instance.
     */
    override var presenter: BpContract.Presenter = PractiseInfoPresenter(this)


    /**
     * The argument keys written here must match exactly the keys read in onActivityCreated,
     * onDataSuccess and the navigation code, including their spelling.
     */
    companion object {

        /**
         * 新建一个[BaoPoReportFragment]
         * @param practiseId 练习id
         * @param timeTableId 总时间表Id
         * @param dimensionType 维度类型
         * @param practiseType 报告类型 trace
         * @return 生成的报告页面
         */
        fun newInstance(practiseId: String, timeTableId: String, dimensionType: String, practiseType: String): BaoPoReportFragment {
            // Stores no plan keys, so the plan-related reads elsewhere fall back to their defaults
            // ("" or 0) for fragments built this way.
            val fragmentStat = BaoPoReportFragment()
            val bundle = Bundle()
            bundle.run {
                putString("key_of_practice_id", practiseId)
                putString("key_of_dimension_ype", dimensionType)
                putString("key_of_practice_ype", practiseType)
                putString("timeTableId", timeTableId)
            }
            fragmentStat.arguments = bundle
            return fragmentStat
        }

        /**
         * 新建一个计划练习的[BaoPoReportFragment]
         * @param name 练习名称
         * @param practiseId 练习id
         * @param dimensionType 维度类型
         * @param practiseType 报告类型 trace
         * @param planId 计划id
         * @param capsuleId 胶囊id
         * @param chapterId 章节id
         * @param position 位置
         * @param capsuleType 胶囊类型
         * @return 生成的报告页面
         */
        fun newInstanceForPlan(name: String, practiseId: String, dimensionType: String, practiseType: String,
                               planId: String, capsuleId: Long, chapterId: Long, position: String, capsuleType: String): BaoPoReportFragment {
            // Stores no timeTableId, so onActivityCreated sets timeTableId to "" for plan reports.
            // Neither factory stores smartPlanPracticeId, so the later reads of that key return ""
            // for fragments built here.
            val fragmentStat = BaoPoReportFragment()
            val bundle = Bundle()
            bundle.run {
                putString("key_practice_name", name)
                putString("key_of_practice_id", practiseId)
                putString("key_of_dimension_ype", dimensionType)
                putString("key_of_practice_ype", practiseType)
                putString("planId", planId)
                putLong("capsuleId", capsuleId)
                putLong("chapterId", chapterId)
                putString("position", position)
                putString("capsuleType", capsuleType)
            }
            fragmentStat.arguments = bundle
            return fragmentStat
        }
    }

    /**
     * 重新练习数据获取异常
     */
    override fun onAgainGetDataError() {
        toast(emptyPracticeTip)
    }

    /**
     * 重新练习数据获取成功
     */
    override fun onAgainGetDataSuccess(practiseInfo: PractiseInfo) {
        // In activity mode, the practice screen is chosen by dimensionType. Plan practice rebuilds
        // every plan argument from the bundle, while the other types use the timeTableId,
        // practiseType and title fields that onDataSuccess set. Outside activity mode, a
        // PaperPracticeFragment is posted instead.
        if (dataSourceKodein().direct.instance<DataSource>().isActivityMode()) {
            when (dimensionType) {
                "plan_practice" -> {
                    val planId = arguments?.getString("planId") ?: ""
                    val capsuleId = arguments?.getLong("capsuleId", 0) ?: 0L
                    val chapterId = arguments?.getLong("chapterId", 0) ?: 0L
                    val smartPlanPracticeId = arguments?.getString("smartPlanPracticeId") ?: ""
                    val position = arguments?.getString("position") ?: ""
                    // This falls back to PractiseTypeDef.TRACE, whereas the practiseType field
                    // falls back to "" when the key is missing.
                    val practiceType = arguments?.getString("key_of_practice_ype") ?: PractiseTypeDef.TRACE
                    val practiceName = arguments?.getString("key_practice_name") ?: ""
                    val capsuleType = arguments?.getString("capsuleType") ?: "syn_capsule"
                    PaperPracticeDoActivity.startForPlan(requireContext(), planId, capsuleId, chapterId, smartPlanPracticeId, position, dimensionType, practiceType, capsuleType, practiceName)
                }
                "lesson_practice" -> {
                    // lesson_practice and every other non-plan dimension type start the practice
                    // the same way, keyed by timeTableId.
                    PaperPracticeDoActivity.start(requireContext(), timeTableId, practiseType, title)
                }
                else -> {
                    PaperPracticeDoActivity.start(requireContext(), timeTableId, practiseType, title)
                }
            }
        } else {
            EventBus.post(CommonPageChangeEvent(PaperPracticeFragment.newInstanceByTimeTable(timeTableId, dimensionType, practiseType, title), "PaperPracticeFragment"))
        }
    }

    /**
     * This is the practice-again button handler. In activity mode it only asks the presenter to
     * load data; the screen itself is opened from the onAgain callbacks. Outside activity mode it
     * posts the practice fragment directly, without going through the presenter.
     */
    private fun navigateToPractice() {
        if (dataSourceKodein().direct.instance<DataSource>().isActivityMode()) {
            when (dimensionType) {
                "plan_practice" -> {
                    val planId = arguments?.getString("planId") ?: ""
                    val capsuleId = arguments?.getLong("capsuleId", 0) ?: 0L
                    val chapterId = arguments?.getLong("chapterId", 0) ?: 0L
                    val smartPlanPracticeId = arguments?.getString("smartPlanPracticeId") ?: ""
                    val position = arguments?.getString("position") ?: ""
                    val practiceType = arguments?.getString("key_of_practice_ype") ?: PractiseTypeDef.TRACE
                    val practiceName = arguments?.getString("key_practice_name") ?: ""
                    val capsuleType = arguments?.getString("capsuleType") ?: "syn_capsule"
                    // The SmartPlanReq is built from the same bundle values passed as separate
                    // arguments. The pair hands dimensionType and practice type along with the
                    // request.
                    presenter.loadSmartPlanInfo(planId, capsuleId, chapterId, -1, position, SmartPlanReq(planId, capsuleId, chapterId, position, practiceType, capsuleType), dimensionType to practiceType)
                }
                "lesson_practice" -> {
                    presenter.loadPractiseInfo(timeTableId, dimensionType to practiseType)
                }
                else -> {
                    presenter.loadPractiseInfo(timeTableId, dimensionType to practiseType)
                }
            }
        } else {
            EventBus.post(CommonPageChangeEvent(PaperPracticeFragment.newInstanceByTimeTable(timeTableId, dimensionType, practiseType, title), "PaperPracticeFragment"))
        }
    }

    /**
     * 设置饼图
     */
    private fun setupDifficultyChart(chart: PieChart) {
        // Percent values make each slice show its share of the summed accuracies, not the raw
        // accuracy.
        chart.setUsePercentValues(true)
        chart.description.isEnabled = false
        chart.dragDecelerationFrictionCoef = 0.95f
        chart.isRotationEnabled = false
        chart.isHighlightPerTapEnabled = true

        // The slices animate in over 1400 ms.
        chart.animateY(1400, Easing.EaseInOutQuad)
        chart.legend.isEnabled = true

        chart.isDrawHoleEnabled = true

        chart.setEntryLabelColor(resources.getColor(R.color.color_4AAF8A))
        // Slice labels are hidden, so the difficulty names appear only in the legend configured
        // below.
        chart.setDrawEntryLabels(false)
        chart.legend.run {
            verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
            horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
            orientation = Legend.LegendOrientation.HORIZONTAL
            setDrawInside(false)
            textColor = resources.getColor(R.color.color_tab_title_color)
            isEnabled = true
        }
    }

    /**
     * Knowledge slices get no hole, no labels and no legend, because the table built by
     * setupPercentList shows the names in the same colours.
     */
    private fun setupKnowledgeChart(chart: PieChart) {
        chart.setUsePercentValues(true)
        chart.description.isEnabled = false
        chart.dragDecelerationFrictionCoef = 0.95f

        chart.isDrawHoleEnabled = false

        chart.isRotationEnabled = false
        chart.isHighlightPerTapEnabled = true

        chart.animateY(1400, Easing.EaseInOutQuad)

        chart.setDrawEntryLabels(false)

        chart.legend.run {
            isEnabled = false
        }
        // Without this registration, onValueSelected would never fill the marker text for tapped
        // slices.
        chart.setOnChartValueSelectedListener(this)
    }

    private fun setupPercentList(view: RecyclerView, list: List<ReportTableBean>) {
        // A blank bean is inserted at position 0 so that the adapter's header view type lines up.
        // The copy leaves the caller's tmpReportTableBeans untouched; real rows therefore start at
        // adapter position 1.
        val list: MutableList<ReportTableBean> = list.toMutableList().apply { add(0, ReportTableBean()) }
        view.also {
            it.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
            it.addItemDecoration(ReportDividerDecoration(requireActivity(), LinearLayoutManager.VERTICAL, ContextCompat.getColor(requireActivity(), R.color.color_D8D8D8)))
            it.adapter = ReportTableAdapter(list)
        }
    }

    /**
     * 在饼图里显示 百分比
     */
    private fun showKnowledgePie(chart: PieChart, count: Int, proportions: List<Float>, colors: List<Int>) {

        // count must not exceed the size of proportions or colors. onDataSuccess passes
        // knowledge.size, which equals the size of both lists.
        val entries = ArrayList<PieEntry>()
        for (i in 0 until count) {
            val value = proportions[i]
            val index = i
            // The index stored as entry data is what onValueSelected casts back to Int to look up
            // the knowledge name.
            entries.add(PieEntry(value, "", index))
        }
        val dataSet = PieDataSet(entries, "图例")
        dataSet.sliceSpace = 5f
        dataSet.colors = colors
        dataSet.selectionShift = 80f
        dataSet.valueLinePart1OffsetPercentage = 0.2f
        dataSet.valueLinePart1Length = 0.4f
        // Slice values are not drawn; percentages appear only through the marker text set in
        // onValueSelected.
        dataSet.setDrawValues(false)

        val data = PieData(dataSet)
        data.setValueFormatter(PercentFormatter(chart))
        data.setValueTextSize(11f)
        data.setValueTextColor(Color.BLACK)
        chart.data = data

        // The marker is kept in the markerView field so onValueSelected can set its text later.
        markerView = PieMarkerView(requireActivity(), R.layout.layout_pie_marker).also {
            chart.setDrawMarkers(true)
            chart.marker = it
        }
        // This is the sum of the raw proportions and the divisor in onValueSelected. For
        // proportions 1, 1 and 2 the total is 4, so the third slice reads 50.0%.
        pieTotal = data.yValueSum

        // Highlights the first slice with listener notification on, so onValueSelected runs at
        // once and the marker starts with slice 0's text. At least one entry is needed, which
        // onDataSuccess guarantees by drawing only when knowledge is non-empty.
        chart.highlightValue(Highlight(0f, 0, 0), true)
        chart.invalidate()
    }

    /**
     * Each bean becomes one slice whose value is its accuracy and whose label is the difficulty
     * text. With accuracies 80 and 40, the slices show about 66.7 and 33.3 percent because of the
     * percent mode set earlier.
     */
    private fun showDifficultyPie(chart: PieChart, datas: List<DifficultyPartionBean>) {

        val entries = ArrayList<PieEntry>()
        for (i in 0 until datas.size) {
            entries.add(PieEntry(datas[i].accuracy, DifficultyText.INSTANCE.getDifficultyText(datas[i].difficulty)))
        }
        val dataSet = PieDataSet(entries, "")
        dataSet.sliceSpace = 0f
        dataSet.colors = difficultyColors
        dataSet.selectionShift = 80f
        dataSet.valueLinePart1OffsetPercentage = 0.2f
        dataSet.valueLinePart1Length = 0.4f
        dataSet.valuePosition = PieDataSet.ValuePosition.INSIDE_SLICE

        val data = PieData(dataSet)
        data.setValueFormatter(PercentFormatter(chart))
        data.setValueTextSize(11f)
        data.setValueTextColor(Color.BLACK)
        chart.data = data

        // Old highlights are cleared before slice 0 is highlighted again, so a reload does not
        // keep a stale selection.
        chart.highlightValues(null)

        chart.highlightValue(Highlight(0f, 0, 0), true)
        chart.invalidate()
    }

    /**
     * The report id is used only for the first request; refId is later taken from the returned
     * bean. A missing dimension type counts as lesson_practice. The progress shown here is
     * dismissed by onDataSuccess or onDataError.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val id = arguments?.getString("key_of_practice_id") ?: ""
        timeTableId = arguments?.getString("timeTableId") ?: ""
        dimensionType = arguments?.getString("key_of_dimension_ype") ?: "lesson_practice"
        showProgress()
        when (dimensionType) {
            "plan_practice" -> {
                presenter.loadPlanInfo(id)
            }
            else -> {
                // 默认为 课后练习
                presenter.fetchPractiseInfo(id)
            }
        }
    }

    /**
     * 数据获取失败
     */
    override fun onDataError() {
        // The root stays visible so the empty/error layout inside it can show. view!! expects the
        // view to still exist when the callback arrives.
        val contentContainer = view!!.findViewById<ConstraintLayout>(R.id.rootView)
        contentContainer.visibility = View.VISIBLE
        dismissProgress()
        val errorContainer = view!!.findViewById<ConstraintLayout>(R.id.emptyCc)
        errorContainer.visibility = View.VISIBLE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_baopo_report_layout, container, false)
    }

    /**
     * 数据获取成功
     */
    @SuppressLint("SetTextI18n")
    override fun onDataSuccess(bpReportBean: BpReportBean) {
        if (bpReportBean.valid) {
            val contentContainer = view!!.findViewById<ConstraintLayout>(R.id.rootView)
            contentContainer.visibility = View.VISIBLE
            dismissProgress()
            refId = bpReportBean.id
            // practiseType is read only here, so it is "" until a valid report has loaded.
            practiseType = arguments?.getString("key_of_practice_ype") ?: ""
            title = bpReportBean.title

            // The click listeners are set on every successful load, replacing the earlier ones.
            view!!.findViewById<YxButton>(R.id.btnPracticeAgain).let {
                it.setOnClickListener {
                    navigateToPractice()
                }
            }

            // The analysis always opens at question index 0. Only the activity path also passes
            // dimensionType.
            view!!.findViewById<YxButton>(R.id.btnCheckoutAnalysisDetail).setOnClickListener {
                if (dataSourceKodein().direct.instance<DataSource>().isActivityMode()) {
                    GeneralAnalysisActivity.launch(requireContext(), bpReportBean.id, practiseType, dimensionType, 0)
                } else {
                    EventBus.post(CommonPageChangeEvent(GeneralAnalysisFragment.newInstance(bpReportBean.id, practiseType, index = 0), "GeneralAnalysisFragment"))
                }
            }

            view!!.findViewById<TextView>(R.id.tvCheckoutYourRecord).let {

                val ssb = SpannableStringBuilder()
                val recordTitle = SpannableString("查看练习记录")
                // The span end of 6 is the length of this six-character text. Changing the text
                // means changing this bound, or setSpan throws for an out-of-range end.
                recordTitle.setSpan(UnderlineSpan(), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                ssb.append(recordTitle)
                it.text = ssb

                it.setOnClickListener {
                    if (dataSourceKodein().direct.instance<DataSource>().isActivityMode()) {
                        // Any non-lesson type, plan included, opens the capsule record list built
                        // from the plan arguments. Lesson practice routes by path to the record
                        // list activity with timeTableId.
                        if (dimensionType != "lesson_practice") {
                            val type = arguments?.getString("key_of_practice_ype") ?: PractiseTypeDef.TRACE
                            val name = arguments?.getString("key_practice_name") ?: ""
                            val planId = arguments?.getString("planId") ?: ""
                            val capsuleId = arguments?.getLong("capsuleId", 0) ?: 0L
                            val chapterId = arguments?.getLong("chapterId") ?: 0L
                            val position = arguments?.getString("position") ?: ""
                            val type1 = arguments?.getString("capsuleType") ?: "syn_capsule"
                            CapsuleRecordListActivity.start(requireContext(), planId, capsuleId, chapterId, position, dimensionType, type, type1)
                        } else {
                            val demo = ARouter.getInstance().build("/fd_practice/PracticeRecordListActivity")
                            demo.withString("timeTableId", timeTableId)
                            demo.withString("key_of_practice_ype", practiseType)
                            demo.navigation()
                        }
                    } else {
                        // The same route family returns a fragment instance, which is cast to
                        // BaseFragment and handed to the page container through EventBus.
                        val demo: BaseFragment = ARouter.getInstance().build("/fd_practice/PracticeRecordListFragment").run {
                            withString("timeTableId", timeTableId)
                            withString("key_of_practice_ype", practiseType)
                            navigation() as BaseFragment
                        }
                        EventBus.post(CommonPageChangeEvent(demo, "PracticeRecordListFragment"))
                    }
                }
            }

            // Hides any error layout left over from an earlier failed load.
            val errorContainer = view!!.findViewById<ConstraintLayout>(R.id.emptyCc)
            errorContainer.visibility = View.GONE

            // 标题副标题
            view!!.findViewById<TextView>(R.id.pageTitle).let {
                // The title gets a suffix derived from the practice type.
                it.text = bpReportBean.title + PractiseTypeDef.parseMsg(practiseType)
            }

            // 分数
            view!!.findViewById<TextView>(R.id.myScore).let {
                it.text = bpReportBean.myScore.toString()
            }

            // 难度
            view!!.findViewById<TextView>(R.id.tv_difficulty).let {
                it.text = bpReportBean.difficulty
            }

            // 用时
            view!!.findViewById<TextView>(R.id.tv_time_cost).let {
                it.text = bpReportBean.timeCost
            }

            // 时间
            view!!.findViewById<TextView>(R.id.tv_date_time).let {
                it.text = bpReportBean.referenceTime
            }

            // 正确率 百分比
            view!!.findViewById<TextView>(R.id.tv_right_rate).let {
                // The rate is shown as stored, with a percent sign appended.
                it.text = "${bpReportBean.rightRate}%"
            }

            // 等级正确率 百分比
            view!!.findViewById<TextView>(R.id.tv_level_right_rate).let {
                it.text = "${bpReportBean.levelRightRate}%"
            }

            // 总题目
            view!!.findViewById<TextView>(R.id.tv_ques_num).let {
                it.text = "共" + bpReportBean.totalNum + "道题"
            }

            // 正确大题数
            view!!.findViewById<TextView>(R.id.tv_right_num).let {
                it.text = "${bpReportBean.rightNum}题"
            }

            // 半对大题数
            view!!.findViewById<TextView>(R.id.tv_half_right_num).let {
                it.text = "${bpReportBean.halfRightNum}题"
            }
            // 错误大题数
            view!!.findViewById<TextView>(R.id.tv_wrong_num).let {
                it.text = "${bpReportBean.wrongNum}题"
            }

            // 答题结果栏 题号显示
            val lineContainer = view!!.findViewById<LinearLayout>(R.id.howToAnswerQuestionContainer)

            // Question types are laid out in the order given by orders. A type with no entry in
            // typeResultIndex is skipped. Each index view is bound through ResultIndexHolder.
            val helper = RecordAnswerHelper()
            bpReportBean.orders.forEach {
                bpReportBean.typeResultIndex[it]?.let { list ->
                    helper.addItemView(lineContainer, requireActivity(), 6, list, it, R.layout.item_question_result_view, ResultIndexHolder())
                }
            }

            // 知识库
            view!!.findViewById<RecyclerView>(R.id.recyclerPercent).apply {
                // With no knowledge points, the table and pie are hidden and the empty text is
                // shown instead.
                if (bpReportBean.knowledge.size == 0) {
                    visibility = View.GONE
                    view!!.findViewById<PieChart>(R.id.knowledgePie).visibility = View.GONE
                    view!!.findViewById<TextView>(R.id.emptyKnowledgeTv).visibility = View.VISIBLE
                } else {
                    visibility = View.VISIBLE
                    view!!.findViewById<PieChart>(R.id.knowledgePie).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.emptyKnowledgeTv).visibility = View.GONE
                    // Colours must be regenerated before the loop, because the loop indexes
                    // sliceColors by knowledge index.
                    refreshRandomColors(bpReportBean.knowledge.size)
                    tmpReportTableBeans.clear()
                    proportions.clear()
                    bpReportBean.knowledge.forEachIndexed { index, it ->

                        tmpReportTableBeans.add(ReportTableBean(it.name, it.masterDegree, sliceColors[index]))
                        // After this loop, proportions[i], tmpReportTableBeans[i] and
                        // sliceColors[i] all describe knowledge[i].
                        proportions.add(it.proportion.toFloat())
                    }
                    setupPercentList(this, tmpReportTableBeans)

                    val chart = view!!.findViewById<PieChart>(R.id.knowledgePie)
                    setupKnowledgeChart(chart)
                    showKnowledgePie(chart, bpReportBean.knowledge.size, proportions, sliceColors)
                }
            }

            // 难度库
            view!!.findViewById<PieChart>(R.id.difficultyPie).apply {
                // An empty accuracy list hides the chart and shows the empty-difficulty text.
                if (!bpReportBean.difficultyAccuracy.isEmpty()) {
                    view!!.findViewById<TextView>(R.id.emptyDifficultyTv).visibility = View.GONE
                    visibility = View.VISIBLE
                    setupDifficultyChart(this)
                    showDifficultyPie(this, bpReportBean.difficultyAccuracy)
                } else {
                    view!!.findViewById<TextView>(R.id.emptyDifficultyTv).visibility = View.VISIBLE
                    visibility = View.GONE
                }
            }

            // 答题结果文本提示
            view!!.findViewById<TextView>(R.id.teacherComments).apply {
                // The message is picked by threshold. 100 or more gives the fixed praise. From 60
                // up to 100, for example a rate of 75, the rate is embedded in the "needs
                // polishing" text. Below 60, for example 40, it goes into the "needs improvement"
                // text.
                text = if (bpReportBean.rightRate >= 100f) {
                    "本次练习正确率100%，加油！继续保持！！"
                } else if (bpReportBean.rightRate >= 60f) {
                    "本次练习正确率${bpReportBean.rightRate}%，还需要精进哦～"
                } else {
                    "本次练习正确率${bpReportBean.rightRate}%，还有待提升哦～"
                }
            }
        } else {
            onDataError()
        }
    }


    /**
     * bindView must run before bindItem. Until then indexView is null and bindItem does nothing.
     * The class is inner so its click listener can reach refId and practiseType.
     */
    inner class ResultIndexHolder : RecordAnswerHelper.VhApi<TypeResultIndexInfo> {
        private var indexView: TextView? = null
        override fun bindItem(info: TypeResultIndexInfo) {
            indexView?.run {
                // Indexes are zero-based, so index 0 is shown as "1".
                text = (info.index + 1).toString()
                setOnClickListener(ResultIndexClickListener(this, this@ResultIndexHolder, info))
                // Result 1 gives the correct background and 2 the half-correct one. Any other
                // value gets the error background.
                background = when (info.result) {
                    1 -> ContextCompat.getDrawable(context, R.drawable.bp_shape_answer_result_index_correct)
                    2 -> ContextCompat.getDrawable(context, R.drawable.bp_shape_answer_result_index_half_correct)
                    else -> ContextCompat.getDrawable(context, R.drawable.bp_shape_answer_result_index_error)
                }
            }
        }

        override fun bindView(view: View) {
            indexView = view.findViewById(R.id.tvQuestionId)
        }
    }

    /**
     * The marker keeps its last text when the selection is cleared.
     */
    override fun onNothingSelected() {
    }

    override fun onValueSelected(e: Entry, h: Highlight) {
        // For a slice of 25 with pieTotal 200, the ratio is 12.5. The format keeps one decimal and
        // groups thousands, and the knowledge name is joined directly to "12.5%".
        val ratio = e.y / pieTotal * 100f
        val df = DecimalFormat("###,###,##0.0")
        // e.data is the Int index set in showKnowledgePie. The lookup relies on
        // tmpReportTableBeans still matching the entries currently drawn.
        val value = tmpReportTableBeans[e.data as Int].name + df.format(ratio.toDouble()) + "%"

        markerView?.setContent(value)
    }

    /**
     * Opens the analysis at the tapped question. refId and practiseType are read at click time, so
     * they reflect the latest loaded report.
     */
    inner class ResultIndexClickListener(private val view: TextView,
                                         private val holder: ResultIndexHolder,
                                         private val info: TypeResultIndexInfo) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (dataSourceKodein().direct.instance<DataSource>().isActivityMode()) {
                GeneralAnalysisActivity.launch(view.context, refId, practiseType, index = info.index)
            } else {
                EventBus.post(CommonPageChangeEvent(GeneralAnalysisFragment.newInstance(refId, practiseType, index = info.index), "GeneralAnalysisFragment"))
            }
        }
    }

    /**
     * The list passed in must have the placeholder at position 0, as setupPercentList adds it.
     */
    class ReportTableAdapter(private val datas: MutableList<ReportTableBean>) : RecyclerView.Adapter<ReportTableBaseViewHolder>() {
        override fun getItemCount(): Int = datas.size

        override fun onBindViewHolder(holder: ReportTableBaseViewHolder, position: Int) {
            holder.bindData(datas[position])
        }

        /**
         * Type 1 is the header placeholder layout. The else branch inflates a knowledge row with a
         * solid green container background.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportTableBaseViewHolder {
            return when (viewType) {
                1 -> {
                    ReportTableEmptyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_report_table_empty_layout, parent, false))
                }
                3 -> {
                    ReportTableItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_report_table_layout, parent, false).also {
                        it.findViewById<LinearLayout>(R.id.container).background = ContextCompat.getDrawable(parent.context, R.drawable.bp_shape_knowledge_gray)
                    })
                }
                else -> {
                    ReportTableItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_report_table_layout, parent, false).also {
                        it.findViewById<LinearLayout>(R.id.container).setBackgroundColor(ContextCompat.getColor(parent.context, R.color.color_4AAF8A))
                    })
                }
            }
        }

        /**
         * Only position 0 is the header; every other position is a knowledge row.
         */
        override fun getItemViewType(position: Int): Int {
            return if (position == 0) {
                1
            } else {
                2
            }
        }
    }

    /**
     * stat receives the knowledge point's masterDegree and is shown as the star rating. A default
     * instance serves as the header placeholder.
     */
    data class ReportTableBean(var name: String = "", var stat: Float = 0f, var color: Int = Color.WHITE) : Serializable

    abstract class ReportTableBaseViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        abstract fun bindData(data: ReportTableBean)
    }

    /**
     * The header row carries no data, so there is nothing to bind.
     */
    class ReportTableEmptyViewHolder(v: View) : ReportTableBaseViewHolder(v) {

        override fun bindData(data: ReportTableBean) {

        }
    }

    class ReportTableItemViewHolder(v: View) : ReportTableBaseViewHolder(v) {

        /**
         * The views are looked up once per holder and are nullable, so a layout missing one of
         * these ids simply skips that part of binding.
         */
        private val colorView: View? = v.findViewById(R.id.llColorParent)
        private val nameView: TextView? = v.findViewById(R.id.tvKnowledgeName)
        private val ratingBar: AfdRatingBar? = v.findViewById(R.id.ratingBar)

        override fun bindData(data: ReportTableBean) {
            colorView?.setBackgroundColor(data.color)
            nameView?.text = data.name
            // stat is the value passed in from masterDegree.
            ratingBar?.setStar(data.stat)
        }
    }


}
