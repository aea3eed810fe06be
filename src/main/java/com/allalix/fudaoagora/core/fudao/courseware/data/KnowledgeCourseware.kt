/*
 * Shows a knowledge courseware as one run of pages: target items, then knowledge point cards, then
 * questions, then summary items, each drawn through CoursewareDrawUtils. The position lives in
 * currentIndex, whose setter writes it back into the shared ClassCoursewareInfo. preview hands the
 * info to the ResourceApi found through ARouter, and a selection there moves the position and
 * redraws. draw either draws the current page or tells the courseware view that the end has been
 * passed.
 */
package com.allalix.fudaoagora.core.fudao.courseware.data

import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.api.resource.ResourceApi
import com.allalix.fudaoagora.core.fudao.courseware.utils.CoursewareDrawUtils
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ClassCoursewareInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ExamMethodKnowledge
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.QuestionDetail
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.QuestionDetailType
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ResourceFromType

class KnowledgeCourseware(private val classCoursewareInfo: ClassCoursewareInfo,
                          val drawUtils: CoursewareDrawUtils,
                          index: Int) : Courseware {
    override val id: String
        get() = _id
    override val resourceFromType: ResourceFromType
        get() = ResourceFromType.COURSEWARES
    private val _id = classCoursewareInfo.id
    override val title: String = classCoursewareInfo.name
    override val total: Int = classCoursewareInfo.total
    /**
     * Mirroring the value into classCoursewareInfo keeps the shared info object at the same
     * position as this wrapper.
     */
    override var currentIndex: Int = classCoursewareInfo.currIndex
        set(value) {
            field = value
            classCoursewareInfo.currIndex = value
        }

    override fun url(): String = super.url()


    /**
     * This is null when ARouter finds no ResourceApi service, and then every call through it is
     * skipped.
     */
    private val resourceApi : ResourceApi? = ARouter.getInstance().navigation(ResourceApi::class.java)

    override fun preview() {
        // The listener is registered before the preview opens, so a pick there sets the position,
        // draws that page and brings the courseware view back.
        resourceApi?.setOnCoursewareSelectedListener { resourceInfo ->
            currentIndex = resourceInfo.currIndex
            drawItem(this@KnowledgeCourseware, drawUtils, currentIndex)
            drawUtils.coursewareView2.showCourseware(this)
        }

        resourceApi?.previewCourseware(classCoursewareInfo, drawUtils.fragmentManager)

    }

    override fun draw() {
        // An index equal to or above total means the last page has been passed.
        if (currentIndex >= total) {
            drawUtils.coursewareView2.onCoursewareEnd()
        } else {
            drawItem(this, drawUtils, currentIndex)
        }
    }

    /**
     * Maps a flat page index onto the parts. For example, with 2 targets, 3 cards, 1 summary and
     * total 10: i 0–1 are targets, 2–4 are cards[0–2], 5–8 are questions and 9 is summary[0].
     */
    private fun drawItem(courseware: Courseware, utils: CoursewareDrawUtils, i: Int) {
        if (i < classCoursewareInfo.target.size) {
             utils.drawTargetOrSummary(courseware, classCoursewareInfo.target[i])
        } else if (i < classCoursewareInfo.target.size + classCoursewareInfo.cards.size) {
            val index = i - classCoursewareInfo.target.size
             utils.drawKnowledgePointCard(courseware, classCoursewareInfo.cards[index])
        } else if (i < total - classCoursewareInfo.summary.size) {
            val question = findQuestion(i)
            question?.let {
                // A question of type KNOWLEDGE is shown as an exam method knowledge point built
                // from its fields; any other type is drawn as a question.
                if (question.isPractice() == QuestionDetailType.KNOWLEDGE) {
                     utils.drawExamMethodKnowledgePoint(courseware, question.category,
                            ExamMethodKnowledge(it.examMethodKnowledgeName, question.examMethodKnowledgeContent, question.examMethodKnowledgeImage))
                } else {
                     utils.drawQuestion(courseware, it)
                }
            }

        } else {
            val index = i - (total - classCoursewareInfo.summary.size)
             utils.drawTargetOrSummary(courseware, classCoursewareInfo.summary[index])
        }
    }

    /**
     * Searches all solutions in order and returns the first question whose index matches. A
     * negative index returns null without searching.
     */
    private fun findQuestion(index: Int): QuestionDetail? {
        if (index < 0) {
            return null
        }
        classCoursewareInfo.solutions.forEach {
            it.questions.forEach {
                if (it.index == index) {
                    return it
                }
            }
        }
        return null
    }


    /**
     * The companion previews a single question without any courseware instance, using its own
     * ResourceApi lookup.
     */
    companion object {
        private val resourceApi = ARouter.getInstance().navigation(ResourceApi::class.java)

        fun preview(drawUtils: CoursewareDrawUtils, questionDetail: QuestionDetail) {
            drawUtils.questionDetailsView2.setQuestion(questionDetail)
            // The view is reset before the preview; the callback then shows success, or resets it
            // again on failure.
            drawUtils.questionDetailsView2.reset()
            resourceApi?.previewQuestion(questionDetail, drawUtils.fragmentManager) { success ->
                if (success){
                    drawUtils.questionDetailsView2.showSuccess()
                } else {
                    drawUtils.questionDetailsView2.reset()
                }
            }
        }
    }
}
