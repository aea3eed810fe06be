// Accessors of the views of layout appointment_fragment_go_to_course, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.appointment_fragment_go_to_course

import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.allalix.fudao.appointment.R
import com.allalix.fudao.appointment.gotoclass.weekday.WeekView

/**
 * Every getter here dereferences the fragment's view with !!. Reading any of them before the view
 * is created or after it is destroyed throws a NullPointerException, so posted callbacks must
 * check view first.
 */
val Fragment.appointment_swipe_layout: SwipeRefreshLayout
    get() = view!!.findViewById(R.id.appointment_swipe_layout)

/**
 * Nothing is cached: each read searches the fragment's view tree again.
 */
val Fragment.appointment_schedule: TextView
    get() = view!!.findViewById(R.id.appointment_schedule)

val Fragment.appointment_see_schedule_to_buy: TextView
    get() = view!!.findViewById(R.id.appointment_see_schedule_to_buy)

val Fragment.allTimeTableTv: TextView
    get() = view!!.findViewById(R.id.allTimeTableTv)

val Fragment.appointment_check_homework: TextView
    get() = view!!.findViewById(R.id.appointment_check_homework)

val Fragment.rv_lessons: RecyclerView
    get() = view!!.findViewById(R.id.rv_lessons)

/**
 * week_day_nav is cast to this module's WeekView at each read, and a different class at that id
 * fails with a cast error.
 */
val Fragment.week_day_nav: WeekView
    get() = view!!.findViewById(R.id.week_day_nav)

val Fragment.orderBgGoToCourse: TextView
    get() = view!!.findViewById(R.id.orderBgGoToCourse)

val Fragment.activityIconIvGoToCourse: ImageView
    get() = view!!.findViewById(R.id.activityIconIvGoToCourse)

val Fragment.remainIv: ImageView
    get() = view!!.findViewById(R.id.remainIv)

val Fragment.appointmentGroup: View
    get() = view!!.findViewById(R.id.appointmentGroup)

val Fragment.groupNewUserLayout: View
    get() = view!!.findViewById(R.id.groupNewUserLayout)

/**
 * scrollView is typed as plain View here, so scroll calls need a cast, unlike the NestedScrollView
 * scrollView of fragment_capsule_detail.
 */
val Fragment.scrollView: View
    get() = view!!.findViewById(R.id.scrollView)

val Fragment.tvEmptyView: TextView
    get() = view!!.findViewById(R.id.tvEmptyView)

val Fragment.tvNumOfCourse: TextView
    get() = view!!.findViewById(R.id.tvNumOfCourse)

val Fragment.layout_homework: View
    get() = view!!.findViewById(R.id.layout_homework)
