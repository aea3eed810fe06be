// Accessors of the views of layout activity_error_question_list, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.activity_error_question_list

import android.app.Activity
import com.allalix.fudao.homework.R
import com.allalix.hfs.fudao.widget.YxtitleBar4EM
import com.allalix.sc_error_question.views.PagingViewPager

val Activity.titleBar: YxtitleBar4EM
    get() = findViewById(R.id.titleBar)

val Activity.viewPager: PagingViewPager
    get() = findViewById(R.id.viewPager)
