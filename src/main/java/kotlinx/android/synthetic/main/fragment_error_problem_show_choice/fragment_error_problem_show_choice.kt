// Accessors of the views of layout fragment_error_problem_show_choice, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.fragment_error_problem_show_choice

import android.support.v4.app.Fragment
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.allalix.fudao.homework.R
import com.allalix.fudaoview.weight.AfdRatingBar

/**
 * Every accessor in this file throws when the fragment has no view, because view is read with !!.
 * Each read repeats the findViewById search.
 */
val Fragment.tvQuestionType: TextView
    get() = view!!.findViewById(R.id.tvQuestionType)

/**
 * Typed as AfdRatingBar rather than android.widget.RatingBar, so the element under this id must be
 * that class for the cast to pass.
 */
val Fragment.ratingBar: AfdRatingBar
    get() = view!!.findViewById(R.id.ratingBar)

val Fragment.content_steam: LinearLayout
    get() = view!!.findViewById(R.id.content_steam)

val Fragment.options_ll: LinearLayout
    get() = view!!.findViewById(R.id.options_ll)

/**
 * The package fragment_subject_error_problem_analay_detail also declares container_analaysis,
 * container_right_answer and ratingBar. A file that star-imports both packages gets an ambiguity
 * error on these names unless it qualifies or aliases them.
 */
val Fragment.container_analaysis: FrameLayout
    get() = view!!.findViewById(R.id.container_analaysis)

val Fragment.container_right_answer: FrameLayout
    get() = view!!.findViewById(R.id.container_right_answer)
