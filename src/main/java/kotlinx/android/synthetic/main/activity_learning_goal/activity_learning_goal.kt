// Accessors of the views of layout activity_learning_goal, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.activity_learning_goal

import android.app.Activity
import android.support.design.widget.TabLayout
import android.support.v4.widget.NestedScrollView
import android.widget.TextView
import com.allalix.fudao.lesson.R
import com.allalix.fudao.lessonplan.widget.CustomViewPager
import com.allalix.fudaoview.weight.GrowthProgressView
import com.allalix.yxdnaui.YxTitleBar1b

/**
 * These getters look the id up in the activity on every read and keep nothing, so code that uses a
 * view repeatedly should hold it in a local.
 */
val Activity.yxTitlebar: YxTitleBar1b
    get() = findViewById(R.id.yxTitlebar)

/**
 * This is typed NestedScrollView here, unlike the plain View scrollView of the go-to-course
 * fragment. A layout view of another class fails the cast at the read.
 */
val Activity.scrollView: NestedScrollView
    get() = findViewById(R.id.scrollView)

val Activity.scoreImproveTv: TextView
    get() = findViewById(R.id.scoreImproveTv)

val Activity.tipContentTv: TextView
    get() = findViewById(R.id.tipContentTv)

val Activity.targetKnowledgeCountTv: TextView
    get() = findViewById(R.id.targetKnowledgeCountTv)

val Activity.ownKnowledgeCountTv: TextView
    get() = findViewById(R.id.ownKnowledgeCountTv)

val Activity.knowledgeProgressTv: TextView
    get() = findViewById(R.id.knowledgeProgressTv)

val Activity.progressBar: GrowthProgressView
    get() = findViewById(R.id.progressBar)

/**
 * tabLayout also exists in activity_growth_all_study_plan's package, and viewPager exists in
 * activity_error_question_list's package as a PagingViewPager, so import from the package of the
 * layout actually shown.
 */
val Activity.tabLayout: TabLayout
    get() = findViewById(R.id.tabLayout)

val Activity.viewPager: CustomViewPager
    get() = findViewById(R.id.viewPager)
