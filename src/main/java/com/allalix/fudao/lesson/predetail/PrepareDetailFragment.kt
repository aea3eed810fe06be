/*
 * Shows one course's preparation details in two passes. onActivityCreated creates a
 * PrepareDetailPresenter and asks it to load course info when a course id was passed. It also
 * fills the subject, teacher, lesson type and time right away from the PrepareCourseTeacherInfo
 * argument. When the presenter later calls onGetData, the fragment adds knowledge-point tags and
 * wires the goal, question and summary rows. Each row opens CoursePreViewActivity with its picture
 * list, or shows a toast when that list is empty.
 */
package com.allalix.fudao.lesson.predetail

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PreCourseInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PrepareCourseTeacherInfo
import com.allalix.hfs.fudao.extensions.date.DateExt
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.mvp.BaseFragment
import java.util.Date

class PrepareDetailFragment : BaseFragment(), PrepareDetailContract.View {

    /**
     * Assigned in onActivityCreated; reading it before then throws because it is lateinit.
     */
    override lateinit var presenter: PrepareDetailContract.Presenter

    @SuppressLint("SetTextI18n")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter = PrepareDetailPresenter(this)
        // A missing argument becomes an empty id, which skips the load, so no course info is
        // requested and the tags and row clicks stay unset.
        val courseId = arguments?.getString("course_id") ?: ""

        if (courseId.isNotEmpty())
            presenter.loadCourseInfo(courseId)

        // A missing or wrongly typed argument falls back to a default-constructed info instead of
        // throwing.
        val courseTeachInfo = arguments?.getSerializable("course_teach_info") as? PrepareCourseTeacherInfo
                ?: PrepareCourseTeacherInfo()
        requireView().findViewById<TextView>(LessonIds.subjectTv).text = courseTeachInfo.subjectPrefix
        requireView().findViewById<TextView>(LessonIds.teacherNameTv).text = "${courseTeachInfo.teacherFamilyName}老师"

        requireView().findViewById<TextView>(LessonIds.lessonTypeTv).text = courseTeachInfo.lessonType.title
        // The shown text is the formatted date followed by the start and end times joined with a
        // tilde, both built from millisecond values wrapped in Date.
        val date = DateExt.formatDate(courseTeachInfo.startTime)
        val startTime = DateExt.formatDate(Date(courseTeachInfo.startTime), "（MM月dd号） HH：mm")
        val endTime = DateExt.formatDate(Date(courseTeachInfo.endTime), "HH：mm")
        val time = startTime + "~" + endTime
        requireView().findViewById<TextView>(LessonIds.timeTv).text = date + time
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(LessonLayouts.fragment_prepare_detail, container, false)
    }

    override fun onGetData(preCourseInfo: PreCourseInfo) {
        val flexboxLayout = requireView().findViewById<FlexboxLayout>(LessonIds.flexBox)
        // Each knowledge string becomes its own inflated TextView. Existing children are never
        // removed, so a second onGetData call appends another full set.
        preCourseInfo.knowledges.forEach {
            val textView = LayoutInflater.from(requireContext()).inflate(LessonLayouts.item_prepare_point, flexboxLayout, false) as TextView
            textView.text = it
            flexboxLayout.addView(textView)
        }
        // All three rows follow the same pattern: an empty list shows a toast, otherwise the row's
        // title and its picture list go to CoursePreViewActivity.
        requireView().findViewById<LinearLayout>(LessonIds.goalLl).onClick {
            if (preCourseInfo.target.isEmpty()) {
                toast("暂无课堂目标~")
            } else {
                CoursePreViewActivity.start(requireContext(), "课堂目标", preCourseInfo.target)
            }

        }
        requireView().findViewById<LinearLayout>(LessonIds.questionLl).onClick {
            if (preCourseInfo.courseQuestions.isEmpty()) {
                toast("暂无课堂讲义题目~")
            } else {
                CoursePreViewActivity.start(requireContext(), "课堂讲义题目", preCourseInfo.courseQuestions)
            }
        }
        requireView().findViewById<LinearLayout>(LessonIds.summaryLl).onClick {
            if (preCourseInfo.summary.isEmpty()) {
                toast("暂无课堂总结~")
            } else {
                CoursePreViewActivity.start(requireContext(), "课堂总结", preCourseInfo.summary)
            }
        }
    }

    companion object {
        fun newInstance(courseId: String, courseTeachInfo: PrepareCourseTeacherInfo): PrepareDetailFragment {
            val fragment = PrepareDetailFragment()
            val bundle = Bundle()
            bundle.putString("course_id", courseId)
            bundle.putSerializable("course_teach_info", courseTeachInfo)
            fragment.arguments = bundle
            return fragment
        }

    }
}
