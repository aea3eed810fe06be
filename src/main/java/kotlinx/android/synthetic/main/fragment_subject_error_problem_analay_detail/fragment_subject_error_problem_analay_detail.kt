// Accessors of the views of layout fragment_subject_error_problem_analay_detail, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.fragment_subject_error_problem_analay_detail

import android.support.v4.app.Fragment
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.allalix.fudao.homework.R
import com.allalix.fudaoview.weight.AfdRatingBar

/**
 * Every accessor here reads view with !!, so it throws while the fragment has no view. Each read
 * runs a fresh findViewById.
 */
val Fragment.tv_from: TextView
    get() = view!!.findViewById(R.id.tv_from)

val Fragment.ratingBar: AfdRatingBar
    get() = view!!.findViewById(R.id.ratingBar)

val Fragment.content_tv: LinearLayout
    get() = view!!.findViewById(R.id.content_tv)

val Fragment.my_answer: LinearLayout
    get() = view!!.findViewById(R.id.my_answer)

/**
 * container_analaysis, container_right_answer and ratingBar share their names with the
 * fragment_error_problem_show_choice package. Star-importing both packages makes these names
 * ambiguous.
 */
val Fragment.container_analaysis: FrameLayout
    get() = view!!.findViewById(R.id.container_analaysis)

val Fragment.container_right_answer: FrameLayout
    get() = view!!.findViewById(R.id.container_right_answer)

val Fragment.container_knowledge_point: FrameLayout
    get() = view!!.findViewById(R.id.container_knowledge_point)
