/*
 * Shows one study plan's two goals as a card: the learning goal with its percentage progress, and
 * the subject goal with its score progress. newInstance packs the plan, a single-task flag and an
 * index into the arguments. initView reads them back once the view exists, fills the texts and
 * progress bars, and wires two taps that log events and open the goal screens. The studyPlan field
 * is set in initView and read later by both tap handlers.
 */
package com.allalix.fudao.lessonplan.growth

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.log.EventCollector
import com.allalix.fudao.lesson.LessonColor
import com.allalix.fudao.lesson.LessonId
import com.allalix.fudao.lesson.LessonLayout
import com.allalix.fudao.lessonplan.goal.learninggoal.LearningGoalActivity
import com.allalix.fudao.lessonplan.goal.subjectgoal.SubjectGoalActivity
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.fudaoview.weight.span.build
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.StudyPlan
import kotlin.math.roundToInt

class StudyAimFragment : BaseFragment() {
    /**
     * Colours resolve on first use, inside initView, when the fragment is attached and
     * requireContext() succeeds.
     */
    private val bigColor: Int by lazy {
        ContextCompat.getColor(requireContext(), LessonColor.c12) }
    private val smallColor: Int by lazy {
        ContextCompat.getColor(requireContext(), LessonColor.c25)
    }

    /**
     * Assigned in initView. The click lambdas read it only after that.
     */
    lateinit private var studyPlan: StudyPlan

    companion object {
        /**
         * The keys written here must match those read in initView. Index is zero-based: index 0
         * shows as (1) in the title.
         */
        fun newInstance(aimData: StudyPlan, isSingle: Boolean, index: Int): StudyAimFragment {
            val studyAimFragment = StudyAimFragment()
            val bundle = Bundle()
            bundle.putSerializable("key_aim_data", aimData)
            bundle.putBoolean("key_aim_isSingle", isSingle)
            bundle.putInt("key_aim_index", index)
            studyAimFragment.arguments = bundle
            return studyAimFragment
        }

    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        val studyAimTitleTv = view!!.findViewById<TextView>(LessonId.studyAimTitleTv)
        // When arguments are missing, the comparison to true fails and the numbered title branch
        // runs.
        if (arguments?.getBoolean("key_aim_isSingle") == true) {
            studyAimTitleTv.text = "学习任务"
        } else {
            studyAimTitleTv.text = "学习任务（${arguments?.getSerializable("key_aim_index") as Int + 1}）"
        }

        studyPlan = arguments?.getSerializable("key_aim_data") as StudyPlan

        val studyAimTv = view!!.findViewById<TextView>(LessonId.studyAimTv)
        studyAimTv.text = studyPlan.studyGoalsName

        val literacyAimTv = view!!.findViewById<TextView>(LessonId.literacyAimTv)
        literacyAimTv.text = studyPlan.subjectGoalsName

        val studyAimLayout = view!!.findViewById<View>(LessonId.studyAimLayout)
        // Passes the ids of every package in every mode, collected by getStudyGoalIds.
        studyAimLayout.onClick {
            BossLogCollector.logEvent("xxrw_cz_xxmb_click")
            EventCollector.track("kf_cz_Bxxmb")
            LearningGoalActivity
                    .start(requireContext(),
                            studyPlan.studyGoalsName,
                            studyPlan.studyGoalsDesc,
                            getStudyGoalIds(studyPlan))
        }

        val literacyAimLayout = view!!.findViewById<View>(LessonId.literacyAimLayout)
        literacyAimLayout.onClick {
            BossLogCollector.logEvent("xxrw_cz_xksy_click")
            EventCollector.track("kf_cz_Bxksy")
            // Uses only the first package of the first mode, so the plan needs at least one mode
            // holding at least one package, or indexing throws.
            SubjectGoalActivity.start(requireContext(), studyPlan.modes[0].packages[0].id)
        }

        val studyProgressTv = view!!.findViewById<TextView>(LessonId.studyProgressTv)
        // Builds a two-part styled text: a small-coloured label, then the value in style 1 and the
        // big colour.
        studyProgressTv.text = build {
            color(smallColor) {
                addText("已完成")
            }
            style(1) {
                color(bigColor) {
                    addText("${studyPlan.scoreRate}%")
                }
            }
        }

        val studyDistanceTv = view!!.findViewById<TextView>(LessonId.studyDistanceTv)
        studyDistanceTv.text = build {
            color(smallColor) {
                addText("离目标还有")
            }
            style(1) {
                color(bigColor) {
                    // The remainder to 100%, so scoreRate 30 shows 70%.
                    addText("${100 - studyPlan.scoreRate}%")
                }
            }
        }

        val studyPb = view!!.findViewById<ProgressBar>(LessonId.studyPb)
        // scoreRate is used directly as the bar's progress, so it is treated as a 0–100
        // percentage.
        studyPb.progress = studyPlan.scoreRate

        val literacyProgressTv = view!!.findViewById<TextView>(LessonId.literacyProgressTv)
        literacyProgressTv.text = build {
            color(smallColor) {
                addText("已提升到")
            }
            style(1) {
                color(bigColor) {
                    addText("${studyPlan.subjectAbility}分")
                }
            }

        }

        val literacyDistanceTv = view!!.findViewById<TextView>(LessonId.literacyDistanceTv)
        literacyDistanceTv.text = build {
            color(smallColor) {
                addText("离目标还有")
            }
            style(1) {
                color(bigColor) {
                    // The gap is goal score minus current ability, so it goes negative once
                    // ability passes the goal.
                    addText("${studyPlan.subjectGoalsScore - studyPlan.subjectAbility}分")
                }
            }
        }

        // Skips the bar for a zero goal score, so there is no division by zero. The bar then keeps
        // its layout default.
        if (studyPlan.subjectGoalsScore != 0) {
            val literacyPb = view!!.findViewById<ProgressBar>(LessonId.literacyPb)
            // The ratio scaled to a percentage, e.g. ability 60.0 with goal 80 gives 0.75 × 100 =
            // 75.
            literacyPb.progress = (studyPlan.subjectAbility / studyPlan.subjectGoalsScore * 100).roundToInt()
        }
    }

    /**
     * Flattens package ids across modes in encounter order, keeping duplicates. A plan with no
     * modes or no packages yields an empty list.
     */
    fun getStudyGoalIds( plan: StudyPlan):ArrayList<String>{
        val id = ArrayList<String>()
        plan.modes.forEach {
             it.packages.forEach {
                 id.add(it.id)
             }
        }
        return id
    }

    /**
     * Runs after onCreateView has returned the inflated layout, so the view!! lookups in initView
     * find a view.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching; the fragment manager adds the view to the container.
        return inflater.inflate(LessonLayout.fragment_growth_aim, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
