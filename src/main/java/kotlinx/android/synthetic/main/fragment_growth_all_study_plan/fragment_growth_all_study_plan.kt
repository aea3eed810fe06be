// Accessors of the views of layout fragment_growth_all_study_plan, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.fragment_growth_all_study_plan

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import com.allalix.fudao.lesson.R
import com.allalix.fudaoview.weight.page.AfdPage2A

val Fragment.allPlanRecycler: RecyclerView
    get() = view!!.findViewById(R.id.allPlanRecycler)

val Fragment.errorPage: AfdPage2A
    get() = view!!.findViewById(R.id.errorPage)
