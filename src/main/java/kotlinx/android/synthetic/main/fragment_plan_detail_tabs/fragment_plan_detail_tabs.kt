// Accessors of the views of layout fragment_plan_detail_tabs, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.fragment_plan_detail_tabs

import android.support.design.widget.AppBarLayout
import android.support.v4.app.Fragment
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.allalix.fudao.lesson.R
import com.allalix.hfs.fudao.widget.SimpleDefaultView

/**
 * All accessors in this file dereference view with !!. They throw when the fragment has no view,
 * and they fail when the layout lacks the id, because the result is typed non-null.
 */
val Fragment.defaultView: SimpleDefaultView
    get() = view!!.findViewById(R.id.defaultView)

val Fragment.barLayout: AppBarLayout
    get() = view!!.findViewById(R.id.barLayout)

/**
 * Typed as a TextView here, while the fragment_payment package declares afdTitleBar as a
 * YxTitleBar1a. The import decides which type and id a caller gets.
 */
val Fragment.afdTitleBar: TextView
    get() = view!!.findViewById(R.id.afdTitleBar)

val Fragment.afdTitleBarB: LinearLayout
    get() = view!!.findViewById(R.id.afdTitleBarB)

val Fragment.scrollView: NestedScrollView
    get() = view!!.findViewById(R.id.scrollView)

val Fragment.contentLl: LinearLayout
    get() = view!!.findViewById(R.id.contentLl)

val Fragment.aimLl: LinearLayout
    get() = view!!.findViewById(R.id.aimLl)

val Fragment.lessonPlanLl: LinearLayout
    get() = view!!.findViewById(R.id.lessonPlanLl)

val Fragment.detailLl: LinearLayout
    get() = view!!.findViewById(R.id.detailLl)

val Fragment.donateLayout: LinearLayout
    get() = view!!.findViewById(R.id.donateLayout)

val Fragment.serviceLayout: LinearLayout
    get() = view!!.findViewById(R.id.serviceLayout)

/**
 * donateLayout, serviceLayout and donateAndServiceLl are three distinct ids. How they nest is set
 * by the layout resource, not by these accessors.
 */
val Fragment.donateAndServiceLl: LinearLayout
    get() = view!!.findViewById(R.id.donateAndServiceLl)

val Fragment.planAllLl: LinearLayout
    get() = view!!.findViewById(R.id.planAllLl)

val Fragment.feedbackAllLl: LinearLayout
    get() = view!!.findViewById(R.id.feedbackAllLl)

val Fragment.feedLayout: LinearLayout
    get() = view!!.findViewById(R.id.feedLayout)

val Fragment.consultationLl: LinearLayout
    get() = view!!.findViewById(R.id.consultationLl)

/**
 * Each property runs findViewById again. A handler that touches many of these views can keep the
 * result in a local instead of searching the tree repeatedly.
 */
val Fragment.buyTv: TextView
    get() = view!!.findViewById(R.id.buyTv)

/**
 * tabLl0 to tabLl2, tabIv0 to tabIv2 and tabTv0 to tabTv2 are nine independent lookups. Nothing
 * here groups them by number, so code that walks the tabs by index has to pair the ids itself.
 */
val Fragment.tabLl0: LinearLayout
    get() = view!!.findViewById(R.id.tabLl0)

val Fragment.tabLl1: LinearLayout
    get() = view!!.findViewById(R.id.tabLl1)

val Fragment.tabLl2: LinearLayout
    get() = view!!.findViewById(R.id.tabLl2)

val Fragment.tabIv0: ImageView
    get() = view!!.findViewById(R.id.tabIv0)

val Fragment.tabIv1: ImageView
    get() = view!!.findViewById(R.id.tabIv1)

val Fragment.tabIv2: ImageView
    get() = view!!.findViewById(R.id.tabIv2)

val Fragment.tabTv0: TextView
    get() = view!!.findViewById(R.id.tabTv0)

val Fragment.tabTv1: TextView
    get() = view!!.findViewById(R.id.tabTv1)

val Fragment.tabTv2: TextView
    get() = view!!.findViewById(R.id.tabTv2)

val Fragment.detailIv: ImageView
    get() = view!!.findViewById(R.id.detailIv)

val Fragment.planNameTv: TextView
    get() = view!!.findViewById(R.id.planNameTv)

val Fragment.suitSubjectTv: TextView
    get() = view!!.findViewById(R.id.suitSubjectTv)

val Fragment.frequencyTv: TextView
    get() = view!!.findViewById(R.id.frequencyTv)

val Fragment.priceNowTv: TextView
    get() = view!!.findViewById(R.id.priceNowTv)

val Fragment.priceBeforeTv: TextView
    get() = view!!.findViewById(R.id.priceBeforeTv)

val Fragment.donateTv: TextView
    get() = view!!.findViewById(R.id.donateTv)

val Fragment.serviceTv: TextView
    get() = view!!.findViewById(R.id.serviceTv)

val Fragment.aimTv: TextView
    get() = view!!.findViewById(R.id.aimTv)

/**
 * lessonPlanRv and feedListRv each need an adapter and a layout manager before they display any
 * rows.
 */
val Fragment.lessonPlanRv: RecyclerView
    get() = view!!.findViewById(R.id.lessonPlanRv)

val Fragment.feedListRv: RecyclerView
    get() = view!!.findViewById(R.id.feedListRv)
