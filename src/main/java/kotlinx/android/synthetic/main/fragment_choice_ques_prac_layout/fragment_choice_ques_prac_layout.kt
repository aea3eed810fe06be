// Accessors of the views of layout fragment_choice_ques_prac_layout, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.fragment_choice_ques_prac_layout

import android.support.v4.app.Fragment
import android.widget.LinearLayout
import android.widget.TextView
import com.allalix.fudao.homework.R
import com.allalix.fudaoview.weight.AfdRatingBar

val Fragment.tvQuestionType: TextView
    get() = view!!.findViewById(R.id.tvQuestionType)

val Fragment.ratingBar: AfdRatingBar
    get() = view!!.findViewById(R.id.ratingBar)

val Fragment.content_tv: LinearLayout
    get() = view!!.findViewById(R.id.content_tv)

val Fragment.options_ll: LinearLayout
    get() = view!!.findViewById(R.id.options_ll)
