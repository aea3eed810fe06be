// Accessors of the views of layout fragment_growth_center, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.fragment_growth_center

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.allalix.fudao.lesson.R

/**
 * Every accessor here reads view with !!, so it throws before onCreateView has returned a view and
 * after the view is destroyed. Each read runs findViewById again.
 */
val Fragment.avatar: ImageView
    get() = view!!.findViewById(R.id.avatar)

val Fragment.nickName: TextView
    get() = view!!.findViewById(R.id.nickName)

val Fragment.dateGroup: TextView
    get() = view!!.findViewById(R.id.dateGroup)

/**
 * Typed only as View, so callers can change its visibility or layout directly but need a cast for
 * anything specific to a subclass.
 */
val Fragment.lessonPeriodRangeContainer: View
    get() = view!!.findViewById(R.id.lessonPeriodRangeContainer)

val Fragment.lessonPeriodRange: TextView
    get() = view!!.findViewById(R.id.lessonPeriodRange)

val Fragment.availableCredit: TextView
    get() = view!!.findViewById(R.id.availableCredit)

val Fragment.taskList: RecyclerView
    get() = view!!.findViewById(R.id.taskList)
