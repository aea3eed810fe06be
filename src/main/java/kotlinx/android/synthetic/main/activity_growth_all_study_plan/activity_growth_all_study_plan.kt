// Accessors of the views of layout activity_growth_all_study_plan, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.activity_growth_all_study_plan

import android.app.Activity
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.View
import com.allalix.fudao.lesson.R
import com.allalix.fudaoview.weight.page.AfdPage2A

val Activity.contentView: View
    get() = findViewById(R.id.contentView)

val Activity.errorPage: AfdPage2A
    get() = findViewById(R.id.errorPage)

val Activity.tabLayout: TabLayout
    get() = findViewById(R.id.tabLayout)

val Activity.viewpager: ViewPager
    get() = findViewById(R.id.viewpager)
