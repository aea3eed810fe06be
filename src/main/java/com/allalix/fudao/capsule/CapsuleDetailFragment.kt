/*
 * Shows one capsule's detail screen: a lesson list, entry points for before-class, trace and
 * consolidate practice, and a title bar that fades in as the content scrolls. onActivityCreated
 * reads the four strings stored by newInstance, creates the presenter and wires the views. Each
 * onResume asks the presenter for lessons and red-dot data, which arrive through showCapsuleLesson
 * and showCapsuleRedDot. Those callbacks store the data in fields that the click handlers and
 * gotoHomework/gotoReport read later. gotoHomework and gotoReport take the same type strings that
 * the click handlers pass to loadCapsuleStatus.
 */
package com.allalix.fudao.capsule

import android.animation.ArgbEvaluator
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.adapter.CapsuleDetailAdapter
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.coursedetail.CourseDetailActivity
import com.allalix.fudao.evaluation.EvaluationReportActivity
import com.allalix.fudao.lesson.R
import com.allalix.fudaoview.weight.LessonDetailItemDecorationNew
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CapsuleLesson
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CapsuleRedDot
import kotlinx.android.synthetic.main.fragment_capsule_detail.*
import kotlinx.android.synthetic.main.fragment_capsule_detail.view.*
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.textColor

class CapsuleDetailFragment : BaseFragment(), CapsuleDetailContract.View {

    private var mPlanId: String = ""
    private var mCapsuleId: String = ""
    private var capsuleName: String = ""
    private var mCapsuleType: String = ""
    private var mCapsuleLessons: List<CapsuleLesson> = emptyList()
    /**
     * Replaced as a whole by showCapsuleRedDot; until that runs, the click handlers and gotoReport
     * read this default instance's ids and flags.
     */
    private var mCapsuleRedDot = CapsuleRedDot()
    /**
     * Replaced in initView before it is attached to recyclerView; showCapsuleLesson pushes data
     * into whichever instance is current.
     */
    private var adapter: CapsuleDetailAdapter = CapsuleDetailAdapter()

    override lateinit var presenter: CapsuleDetailContract.Presenter

    /**
     * Only the two listed type strings open a screen; any other type does nothing.
     */
    override fun gotoHomework(type: String) {
        when (type) {
            "plan_evaluation_trace" -> openTracePractice()
            "plan_evaluation_before_class" -> openBeforeClassPractice()
        }
    }

    /**
     * Picks the evaluation id that matches the type: trace uses afterEvaluationId and before-class
     * uses beforeEvaluationId.
     */
    override fun gotoReport(type: String) {
        when (type) {
            "plan_evaluation_trace" -> EvaluationReportActivity.start(requireContext(), mCapsuleRedDot.afterEvaluationId)
            "plan_evaluation_before_class" -> EvaluationReportActivity.start(requireContext(), mCapsuleRedDot.beforeEvaluationId)
        }
    }

    private fun openTracePractice() {
        ARouter.getInstance().build("/fd_homework/IntelligentPracticeDoActivity")
                .withString("smartPlanId", mCapsuleRedDot.afterEvaluationId)
                .withString("key_of_dimension_ype", "plan_evaluation")
                .withString("key_of_practice_ype", "plan_evaluation_trace")
                .navigation()
    }

    private fun openBeforeClassPractice() {
        // mCapsuleId.toLong() throws NumberFormatException if the capsule id argument was missing
        // (stored as "") or is not numeric.
        ARouter.getInstance().build("/fd_homework/IntelligentPracticeDoActivity")
                .withString("smartPlanId", mPlanId)
                .withLong("capsuleId", mCapsuleId.toLong())
                .withString("key_of_dimension_ype", "plan_evaluation")
                .withString("key_of_practice_ype", "plan_evaluation_before_class")

                .navigation()
    }

    /**
     * Opens a different route from the other two practices, and its click handler does not check
     * red-dot ids first.
     */
    private fun openConsolidatePractice() {
        ARouter.getInstance().build("/fd_homework/MiddleEntranceSmartPraticeActivty")
                .withString("smartPlanId", mPlanId)
                .withLong("capsuleId", mCapsuleId.toLong())
                .withString("key_of_dimension_ype", "plan_evaluation")
                .withString("key_of_practice_ype", "plan_evaluation_consolidate")
                .navigation()
    }

    // Fades the title bar in as the content scrolls and switches the icon/text style past 80%
    private fun initScroll() {
        val mEvaluator = ArgbEvaluator()
        // Clamps t so the color never goes past either end: a negative scroll fraction gives v1
        // and anything at or above 1 gives v2, instead of letting ArgbEvaluator go beyond the two
        // colors.
        val blendColor = { v1: Int, v2: Int, t: Float ->
            when {
                t <= 0 -> v1
                t >= 1 -> v2
                else -> mEvaluator.evaluate(t, v1, v2) as Int
            }
        }
        titleBar.bottomView.visibility = View.GONE

        val defaultColor = ContextCompat.getColor(requireContext(), R.color.transparent)
        val targetColor = ContextCompat.getColor(requireContext(), R.color.c01)

        titleBar.backgroundColor = defaultColor
        titleBar.leftIconView.setImageResource(R.drawable.selector_back_white)
        titleBar.titleView.textColor = targetColor

        // The fade spans 44dp. At 2x density that is 88px, so scrollY 44 gives fraction 0.5, a
        // half blend. The style switch at 0.8 happens from scrollY 70.4 onward.
        val fullTransparentY = requireActivity().dip(44)
        // 1 means white back icon and c01 title text, 2 means dark icon and c13 text; the guards
        // change the image and color only when the state flips, not on every scroll event.
        var state = 1
        scrollView.setOnScrollChangeListener { _: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
            val fraction = scrollY / fullTransparentY.toFloat()
            val color = blendColor(defaultColor, targetColor, fraction)
            titleBar.setBackgroundColor(color)
            when {
                fraction >= 0.8 -> {
                    if (2 != state) {
                        state = 2
                        titleBar.leftIconView.setImageResource(R.drawable.selector_back)
                        titleBar.titleView.textColor = ContextCompat.getColor(requireContext(), R.color.c13)
                    }
                }
                else -> {
                    if (1 != state) {
                        state = 1
                        titleBar.leftIconView.setImageResource(R.drawable.selector_back_white)
                        titleBar.titleView.textColor = ContextCompat.getColor(requireContext(), R.color.c01)
                    }
                }
            }
        }
    }

    private fun initView() {
        // The capsule type string decides which of the two stubs is inflated; preStudyGroup and
        // preStudyRedPot are reached with safe calls, so code here tolerates them being absent.
        when (mCapsuleType) {
            "查漏补缺胶囊" -> view!!.twoIconVs.inflate()
            else -> view!!.threeIconVs.inflate()
        }
        initScroll()

        nameTv.setText(capsuleName)
        preStudyGroup?.onClick {
            BossLogCollector.logEvent("kc_xqcs_xqcs_click")

            // With no before-class evaluation id, practice opens directly; otherwise the presenter
            // is asked for the status first, and its answer comes back through the contract.
            if (mCapsuleRedDot.beforeEvaluationId.isEmpty()) {
                openBeforeClassPractice()
            } else {
                presenter.loadCapsuleStatus("plan_evaluation_before_class", mCapsuleRedDot.beforeEvaluationId)
            }
        }
        traceGroup.onClick {
            BossLogCollector.logEvent("kc_zzcp_zzcp_click")

            // With no trace evaluation id, only a toast is shown; showCapsuleRedDot also disables
            // traceGroup in that case.
            if (mCapsuleRedDot.afterEvaluationId.isEmpty()) {
                toast("题目跑丢了，暂时没有测试题目哦～")
            } else {
                presenter.loadCapsuleStatus("plan_evaluation_trace", mCapsuleRedDot.afterEvaluationId)
            }
        }
        consolidateGroup.onClick {
            BossLogCollector.logEvent("kc_gglx_gglx_click")

            openConsolidatePractice()
        }
        adapter = CapsuleDetailAdapter().apply {
            emptyView = LayoutInflater.from(requireContext()).inflate(R.layout.empty_capsule_course, null)
            setOnItemClickListener { _, _, position ->
                BossLogCollector.logEvent("kc_kclb_kclb_click")

                // With exactly 3 lessons, positions map 0→"3", 1→"1", 2→"2". With any other count
                // the serial is position+1, for example position 1 of 2 gives "2".
                val serial = when (mCapsuleLessons.size) {
                    2 -> (position + 1).toString()
                    3 -> when (position) {
                        0 -> "3"
                        1 -> "1"
                        2 -> "2"
                        else -> ""
                    }
                    else -> (position + 1).toString()
                }
                // Indexing mCapsuleLessons by position matches the adapter rows because
                // showCapsuleLesson gives both the same list.
                CourseDetailActivity.start(requireContext(), mPlanId, mCapsuleId.toLong(), mCapsuleLessons[position].id, serial, mCapsuleLessons[position].lessonName, mCapsuleType)
            }
        }
        recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            // On first creation the lessons are usually still empty, so this adds nothing;
            // showCapsuleLesson repeats the same check once data arrives, and the count test stops
            // a second decoration.
            if (itemDecorationCount == 0 && mCapsuleLessons.isNotEmpty()) {
                addItemDecoration(LessonDetailItemDecorationNew(requireContext(), 10))
            }
            // The qualified this selects the fragment's adapter field, not the RecyclerView's own
            // adapter property.
            adapter = this@CapsuleDetailFragment.adapter
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_capsule_detail, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Missing arguments or keys leave the fields as empty strings.
        arguments?.let {
            mPlanId = it.getString(KEY_PLAN_ID) ?: ""
            mCapsuleId = it.getString(KEY_CAPSULE_ID) ?: ""
            capsuleName = it.getString(KEY_CAPSULE_NAME) ?: ""
            mCapsuleType = it.getString(KEY_CAPSULE_TYPE) ?: ""
        }
        // The presenter must exist before onResume and before any click handler wired in initView
        // fires.
        presenter = CapsuleDetailPresenter(this)
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so lessons and red dots are fetched again after returning from any
        // screen opened here.
        presenter.loadCapsuleLessons(mPlanId, mCapsuleId)
        presenter.loadCapsuleRedDot(mPlanId, mCapsuleId)
    }

    override fun showCapsuleLesson(lessons: List<CapsuleLesson>) {
        mCapsuleLessons = lessons
        adapter.setNewData(mCapsuleLessons)
        recyclerView.apply {
            if (itemDecorationCount == 0 && mCapsuleLessons.isNotEmpty()) {
                addItemDecoration(LessonDetailItemDecorationNew(requireContext(), 10))
            }
        }
    }

    override fun showCapsuleRedDot(dot: CapsuleRedDot) {
        mCapsuleRedDot = dot
        // A red dot is shown while its flag is false: isBefore for pre-study, isPractice for
        // consolidate.
        preStudyRedPot?.visibility = if (mCapsuleRedDot.isBefore.not()) View.VISIBLE else View.GONE
        consolidateRedPot.visibility = if (mCapsuleRedDot.isPractice.not()) View.VISIBLE else View.GONE
        // Without a trace id the entry is greyed and disabled, and traceRedPot keeps whatever
        // visibility it last had.
        if (mCapsuleRedDot.afterEvaluationId.isEmpty()) {
            traceGroup.isEnabled = false
            traceIconIv.setImageResource(R.drawable.chengzhang_icon_zhuizong_grey)
        } else {
            traceGroup.isEnabled = true
            traceIconIv.setImageResource(R.drawable.kecheng_icon_zhuizong)
            traceRedPot.visibility = if (mCapsuleRedDot.isAfter.not()) View.VISIBLE else View.GONE
        }
    }

    companion object {
        const val KEY_PLAN_ID = "key_plan_id"
        const val KEY_CAPSULE_ID = "key_capsule_id"
        const val KEY_CAPSULE_NAME = "key_capsule_name"
        const val KEY_CAPSULE_TYPE = "key_capsule_type"

        /**
         * Stores all four strings under the keys that onActivityCreated reads back.
         */
        fun newInstance(planId: String, capsuleId: String, capsuleName: String, capsuleType: String): CapsuleDetailFragment {
            val fragment = CapsuleDetailFragment()
            val args = Bundle()
            args.putString(KEY_PLAN_ID, planId)
            args.putString(KEY_CAPSULE_ID, capsuleId)
            args.putString(KEY_CAPSULE_NAME, capsuleName)
            args.putString(KEY_CAPSULE_TYPE, capsuleType)
            fragment.arguments = args
            return fragment
        }
    }
}
