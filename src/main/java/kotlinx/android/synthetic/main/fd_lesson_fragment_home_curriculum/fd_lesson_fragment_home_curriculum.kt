// Accessors of the views of layout fd_lesson_fragment_home_curriculum, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.fd_lesson_fragment_home_curriculum

import android.support.design.widget.AppBarLayout
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.hfs.fudao.widget.calendar.CalendarView

val Fragment.refreshLayout: SwipeRefreshLayout
    get() = view!!.findViewById(R.id.refreshLayout)

@Suppress("HasPlatformType")
val Fragment.calendarView
    get() = PlatformViews.find<CalendarView>(this, R.id.calendarView)

val Fragment.appBarLayout: AppBarLayout
    get() = view!!.findViewById(R.id.appBarLayout)

val Fragment.recyclerView: RecyclerView
    get() = view!!.findViewById(R.id.recyclerView)

val Fragment.tvSelectDay: TextView
    get() = view!!.findViewById(R.id.tvSelectDay)

val Fragment.ruleTv: TextView
    get() = view!!.findViewById(R.id.ruleTv)
