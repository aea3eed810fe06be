/*
 * Builds one option row per sorted option into a given LinearLayout and tracks the user's picks,
 * either as a single key in single-choice mode or as a toggled set in multi-choice mode. After
 * each tap it reports the selected keys through a callback. Cached student answers for the
 * question are restored once the rows exist. showResult marks correct, wrong and other rows and
 * stops further selection. initOptions must be called first, since it sets the container, mode and
 * question id that the other methods read.
 */
package com.allalix.fudao.exercise

import android.view.View
import android.widget.LinearLayout
import com.google.gson.Gson
import com.allalix.fudao.exercise.view.OptionItemView
import com.allalix.fudaoutil.extensions.view.children
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KbStemOptions
import com.allalix.hfs.fudao.datasource.channel.db.entities.AnswerInfoConverter

// 选项状态：2 选中，1 未选中/默认，0 正确答案，-1 选错
class QuestionOptionViewHelper {


  //所有的选择的答案key
  private var selectedKeys = mutableListOf<String>()

  private val multiSelectedKeys = mutableListOf<String>()
  private lateinit var container: LinearLayout

  private val gson = Gson()

  //初始化选项
  fun initOptions(container: LinearLayout,
      newItemView: () -> OptionItemView,
      bottomMargin: Int,
      questionId: String,
      kbStemOptions: KbStemOptions,
      answerShown: Boolean, singleChoice: Boolean,
      resultBack: (List<String>) -> Unit = {}) : QuestionOptionViewHelper {
    this.singleChoice = singleChoice
    // Only the multi-choice set is cleared here. After a multi-choice resolve, selectedKeys refers
    // to this same list, so clearing it empties both.
    multiSelectedKeys.clear()
    this.answerShown = answerShown
    this.questionId = questionId
    this.container = container
    container.removeAllViews()
    //生成选项view
    kbStemOptions.sortedOptions.forEachIndexed { index, kbOption ->

      val view = newItemView()
      val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
      params.bottomMargin = bottomMargin
      container.addView(view as View, params)
      view.showOptionContent(kbOption.toPair()) {
        // Reads the field rather than the parameter, so taps stop being handled once showResult
        // sets answerShown.
        if (!this.answerShown) {
          if (singleChoice) {
            updateSingleSelection(container, index, view)
          } else {
            updateMultiSelection(container, index, view)
          }
          //更新结果
          resultBack(resolveSelectedKeys())
        }
      }
    }
    updateOptionsFromLocalCache(container)
    return this
  }

  //加载缓存的答案
  private fun updateOptionsFromLocalCache(container: LinearLayout) {
    if (!answerShown) {
      ExerciseCacheHelper.getExerciseInfo(questionId, onBack = {
            it?.apply {
              // Checked again inside the callback in case showResult ran before the cached answer
              // came back.
              if (!answerShown) {
                val userAnswers = AnswerInfoConverter().fromJson(studentAnswer)
                if (userAnswers.isNotEmpty()) {
                  showUserAnswers(container, userAnswers)
                }
              }
            }
          })
    }
  }

  //显示自带的答案
  fun showUserAnswers(container: LinearLayout, userKeys: List<String>) {
    if (userKeys.isEmpty()) {
      return
    }
    // Single-choice keeps only the first key; multi-choice adds keys without duplicates.
    if (singleChoice) {
      selectedKeys.clear()
      selectedKeys.add(userKeys[0])
    } else {
      userKeys.forEach { if (!multiSelectedKeys.contains(it)) multiSelectedKeys.add(it) }
    }
    container.children().forEach {
      if ((it as OptionItemView).optionKey in userKeys) {
        it.setOptionState(2)
      }
    }
  }


  private var singleChoice = true

  private var answerShown = true

  private var questionId = ""

  private fun updateMultiSelection(container: LinearLayout, index: Int, view: OptionItemView) {
    if (multiSelectedKeys.contains(view.optionKey)) {
      multiSelectedKeys.remove(view.optionKey)
    } else {
      multiSelectedKeys.add(view.optionKey)
    }
    container.children().forEach {
      val itemView = it as OptionItemView
      if (multiSelectedKeys.contains(itemView.optionKey)) {
        itemView.setOptionState(2)
      } else {
        itemView.setOptionState(1)
      }
    }

  }


  private fun updateSingleSelection(container: LinearLayout, index: Int, view: OptionItemView) {
    selectedKeys.clear()
    selectedKeys.add(view.optionKey)
    container.children().forEachIndexed { i, it ->
      if (i == index) {
        (it as OptionItemView).setOptionState(2)
      } else {
        (it as OptionItemView).setOptionState(1)
      }
    }


  }


  private fun resolveSelectedKeys(): List<String> {
    if (!singleChoice) {
      // Aliases rather than copies, so the list passed to resultBack keeps changing with later
      // taps.
      selectedKeys = multiSelectedKeys
    }
    return selectedKeys
  }


  fun showResult(rightKeys: List<String>, userKeys: List<String>) {
    answerShown = true
    container.children().forEach {
      it as OptionItemView
      if (it.optionKey in rightKeys) {
        it.setOptionState(0)
      } else {
        it.setOptionState(1)
      }
      // Applied after the first check so a wrongly picked key ends at -1. For example, with right
      // [A] and user [B], A gets 0, B gets -1 and the others get 1.
      if (it.optionKey in userKeys && it.optionKey !in rightKeys) {
        it.setOptionState(-1)
      }
    }
  }

}
