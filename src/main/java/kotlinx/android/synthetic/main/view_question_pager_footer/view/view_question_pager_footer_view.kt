// Accessors of the views of layout view_question_pager_footer, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.view_question_pager_footer.view

import android.view.View
import android.widget.TextView
import com.allalix.fudao.R

val View.nextTv: TextView
    get() = findViewById(R.id.nextTv)

val View.previousTv: TextView
    get() = findViewById(R.id.previousTv)

val View.submitPDFTv: TextView
    get() = findViewById(R.id.submitPDFTv)

val View.questionIndexTv: TextView
    get() = findViewById(R.id.questionIndexTv)
