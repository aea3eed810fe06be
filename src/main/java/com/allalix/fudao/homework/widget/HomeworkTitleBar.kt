package com.allalix.fudao.homework.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.allalix.fudao.homework.R
import com.allalix.yxdnaui.YxTitleBar1b

/**
 * The answering screen's title bar: back and title, and on the right the homework's note
 * ([explainImg], shown when there is one) and the answer sheet ([answerImage]).
 */
class HomeworkTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : YxTitleBar1b(context, attrs, defStyleAttr) {

    val explainImg: ImageView = ImageView(context).apply {
        setImageResource(R.drawable.homework_explain)
        visibility = View.GONE
    }

    val answerImage: ImageView = ImageView(context).apply {
        setImageResource(R.drawable.homework_answer_sheet)
    }

    init {
        val padding = (10 * resources.displayMetrics.density).toInt()
        explainImg.setPadding(padding, 0, padding, 0)
        answerImage.setPadding(padding, 0, padding, 0)
        rightView.addView(explainImg, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT)
        rightView.addView(answerImage, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT)
    }
}
