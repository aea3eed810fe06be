// Accessors of the views of layout activity_practice_result, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.activity_practice_result

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import com.allalix.fudao.homework.R
import com.allalix.sc_error_question.views.QuestionResultSelector

/**
 * Each getter runs findViewById on the activity at every read and casts to the declared class, so
 * a layout view of another class fails there.
 */
val Activity.root: LinearLayout
    get() = findViewById(R.id.root)

val Activity.tv_total: TextView
    get() = findViewById(R.id.tv_total)

val Activity.tv_count: TextView
    get() = findViewById(R.id.tv_count)

val Activity.tv_time_cost: TextView
    get() = findViewById(R.id.tv_time_cost)

val Activity.tv_notify: TextView
    get() = findViewById(R.id.tv_notify)

/**
 * selector1 to selector3 are three separate ids of the same QuestionResultSelector class, and each
 * one is found on its own.
 */
val Activity.selector1: QuestionResultSelector
    get() = findViewById(R.id.selector1)

val Activity.selector2: QuestionResultSelector
    get() = findViewById(R.id.selector2)

val Activity.selector3: QuestionResultSelector
    get() = findViewById(R.id.selector3)

val Activity.layout_share: LinearLayout
    get() = findViewById(R.id.layout_share)

val Activity.tv_follow: TextView
    get() = findViewById(R.id.tv_follow)

/**
 * tv_left and tv_right repeat names, as TextView, from the activity_error_question_detail package,
 * so a file importing both packages needs an alias.
 */
val Activity.tv_left: TextView
    get() = findViewById(R.id.tv_left)

val Activity.tv_right: TextView
    get() = findViewById(R.id.tv_right)
