/*
 * A vertical container that hands building, selection and result display of its option rows to one
 * lazily created QuestionOptionViewHelper, passing itself as the container. initOptions must run
 * before showResult, because showResult reads the container that initOptions sets.
 */
package com.allalix.fudao.exercise

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.allalix.fudao.exercise.view.OptionItemView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KbStemOptions

class OptionsLayout @JvmOverloads constructor(
  context: Context,
  attributeSet: AttributeSet? = null,
  defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr) {

  init {
    orientation = VERTICAL
  }

  private val optionViewHelper by lazy { QuestionOptionViewHelper() }

  fun initOptions(newItemView: () -> OptionItemView,
      bottomMargin: Int,
      questionId: String,
      kbStemOptions: KbStemOptions,
      // 则不可做选择，并显示正确答案
      answerShown: Boolean, singleChoice: Boolean,
      resultBack: (List<String>) -> Unit = {}) {
    // When answerShown is true, taps on the rows are ignored.
    optionViewHelper.initOptions(this, newItemView, bottomMargin, questionId, kbStemOptions, answerShown, singleChoice, resultBack = resultBack)
  }


  fun showResult(rightKeys: List<String>, userKeys: List<String>) = optionViewHelper.showResult(rightKeys, userKeys)
}
