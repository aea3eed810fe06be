/*
 * Shows a choice question's options as a vertical list of option item views and turns taps into
 * new HomeworkAnswer values. setStemOptions must come first: it sets the mode and rebuilds the
 * items from the sorted options. setAnswerChangedListener then attaches click handling to those
 * items, and applyHomeworkAnswer stores the answer, sets the answered flag, and either checks the
 * saved temporary selections or marks student and right answers. The mode, the stored answer and
 * the answered flag are shared by all these steps.
 */
package com.allalix.fudao.homework.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.fudaoutil.extensions.view.setLayoutSize
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkAnswer
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KbStemOptions
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TempAnswer

/**
 * @description 选择题选项的视图
 * 能显示此题的选做情况，能响应用户操作并生成新的 [HomeworkAnswer]
 */
class QuestionOptionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * This list mirrors the child views in the order they were added and is cleared together with
     * removeAllViews, so checks read only option items.
     */
    private val optionItems = arrayListOf<QuestionOptionItemView>()

    /**
     * It defaults to a no-op. Passing null to setAnswerChangedListener keeps whatever listener was
     * set before.
     */
    private var answerChangedListener: (HomeworkAnswer) -> Unit = {}

    init {
        orientation = VERTICAL
    }

    private lateinit var mode: QuestionOptionsMode
    private lateinit var homeworkAnswer: HomeworkAnswer
    /**
     * This stays false until applyHomeworkAnswer runs. Click handlers ignore taps until then,
     * which also keeps them from reading the uninitialized homeworkAnswer.
     */
    private var answered: Boolean = false

    private fun addOptionItem(view: QuestionOptionItemView) {
        addView(view)
        optionItems.add(view)
    }

    private fun isSelectionUnchanged(): Boolean {
        return matchesTempAnswers()
    }

    /**
     * This copies the stored answer but puts the currently checked keys in the temporary-answer
     * slot and recomputes the status. The student answer is kept as stored.
     */
    private fun getNewHomeworkAnswer(): HomeworkAnswer {
        return HomeworkAnswer(
                homeworkAnswer.questionId,
                homeworkAnswer.questionStyle,
                homeworkAnswer.rightAnswer,
                getNewHomeworkAnswerItems(),
                homeworkAnswer.studentAnswer,
                getAnswerStatus()
        )
    }

    private fun getNewHomeworkAnswerItems(): List<TempAnswer> {
        return optionItems.filter {
            it.isChecked()
        }.map {
            TempAnswer(it.key)
        }
    }

    /**
     * 1：全对，2：选中项都在正确答案内，3：有错选
     */
    private fun getAnswerStatus(): Int {
        // Example with right answers [A, C]: checking C and A sorts to [A, C] and gives 1;
        // checking only A gives 2 because [A] lies within them; checking A and B gives 3. With
        // nothing checked, containsAll on an empty list is true, so the result is 2, or 1 if the
        // right answer list is also empty.
        val sorted = homeworkAnswer.rightAnswer.sortedBy { it }
        val sorted1 = getNewHomeworkAnswerItems().map { it.answer }.sortedBy { it }
        if (sorted == sorted1) {
            return 1
        }
        val sorted2 = homeworkAnswer.rightAnswer.sortedBy { it }
        val sorted3 = getNewHomeworkAnswerItems().map { it.answer }.sortedBy { it }
        return if (sorted2.containsAll(sorted3)) 2 else 3
    }

    private fun clearOptions() {
        removeAllViews()
        optionItems.clear()
    }

    /**
     * 检查所有选项的值与缓存中的选项值是否相等
     */
    private fun matchesTempAnswers(): Boolean {
        // Both lists are sorted by answer before comparing, so the order of selection does not
        // matter.
        return homeworkAnswer.tempAnswer.sortedBy { it.answer } == getNewHomeworkAnswerItems().sortedBy { it.answer }
    }

    private fun attachMultipleChoiceListeners() {
        optionItems.forEach { optionItem ->
            optionItem.onClick {
                if (!answered) {
                    return@onClick
                }
                // A tap changes anything only while the checked items still equal the stored
                // temporary answers; otherwise the tap is ignored.
                if (!isSelectionUnchanged()) {
                    return@onClick
                }
                if (optionItem.isChecked()) {
                    optionItem.uncheck()
                } else {
                    optionItem.check()
                }
                // The listener gets a freshly built answer; the stored homeworkAnswer is not
                // replaced here, so later taps still compare against the old temporary answers.
                answerChangedListener(getNewHomeworkAnswer())
            }
        }
    }

    private fun attachSingleChoiceListeners() {
        optionItems.forEach { optionItem ->
            optionItem.onClick {
                if (!answered) {
                    return@onClick
                }
                if (!isSelectionUnchanged()) {
                    return@onClick
                }
                if (optionItem.isChecked()) {
                    optionItem.uncheck()
                } else {
                    // Clearing every item before checking this one keeps at most one option
                    // checked. Tapping the already-checked option leaves none checked.
                    optionItems.forEach {
                        it.uncheck()
                    }
                    optionItem.check()
                }
                answerChangedListener(getNewHomeworkAnswer())
            }
        }
    }

    private fun setOptionClickListener(isSingleChoice: Boolean) {
        // This reads the lateinit mode, so setStemOptions must have run before it. Listeners
        // attach only to the items that exist now, and a later setStemOptions replaces those
        // items.
        if (mode == QuestionOptionsMode.DO_EXERCISE) {
            if (isSingleChoice) {
                attachSingleChoiceListeners()
            } else {
                attachMultipleChoiceListeners()
            }
        } else {
            optionItems.forEach {
                setOnClickListener(null)
            }
        }
    }

    fun setAnswerChangedListener(isSingleChoice: Boolean, onAnswerChanged: ((HomeworkAnswer) -> Unit)?) {
        onAnswerChanged?.let {
            answerChangedListener = it
        }
        setOptionClickListener(isSingleChoice)
    }

    fun setStemOptions(kbStemOptions: KbStemOptions, mode: QuestionOptionsMode) {
        this.mode = mode;
        clearOptions()

        // Items are added in sortedOptions order, each bound to entry.key, which is the value that
        // answer lists are matched against.
        kbStemOptions.sortedOptions.forEach { entry ->
            val item = QuestionOptionItemView(context)
            item.setLayoutSize(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            addOptionItem(item)
            item.bindOption(entry.key, entry.value)
        }
    }

    /**
     * 把学生选的答案展示出来。若为做练习模式，显示选中项；若为做完练习查看结果模式，显示选项的正误情况
     */
    fun applyHomeworkAnswer(homeworkAnswer: HomeworkAnswer) {
        answered = true
        this.homeworkAnswer = homeworkAnswer
        val rightAnswer = homeworkAnswer.rightAnswer
        // In exercise mode, the saved temporary selections decide which items are checked, and
        // every other item is unchecked.
        if (mode == QuestionOptionsMode.DO_EXERCISE) {
            val selectedAnswers = homeworkAnswer.tempAnswer.map { it.answer }
            optionItems.forEach {
                if (selectedAnswers.contains(it.key)) {
                    it.check()
                } else {
                    it.uncheck()
                }
            }
            return
        }

        // Result mode uses the submitted studentAnswer. An option that is both chosen and right
        // gets both markings, and no item is reset here before marking.
        val selectedAnswers = homeworkAnswer.studentAnswer
        optionItems.forEach {
            if (selectedAnswers.contains(it.key)) {
                it.showStudentAnswer()
            }
            if (rightAnswer.contains(it.key)) {
                it.showRightAnswer()
            }
        }
    }

    /**
     * DO_EXERCISE enables tapping to change the selection; SHOW_RESULT only displays the chosen
     * and right options.
     */
    enum class QuestionOptionsMode {
        SHOW_RESULT, DO_EXERCISE
    }

}
