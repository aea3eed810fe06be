// Accessors of the views of layout fd_lesson_fragment_home_curriculum, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.fd_lesson_fragment_home_curriculum

import android.support.design.widget.AppBarLayout
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.hfs.fudao.widget.calendar.CalendarView
import java.util.Optional

val Fragment.refreshLayout: SwipeRefreshLayout
    get() = view!!.findViewById(R.id.refreshLayout)

// These two are read after the view may be gone (posted work): like the plugin's, they give null then, as a
// platform type, so both the plain and the null-checked reads of the fragment compile.
val Fragment.calendarView
    get() = Optional.ofNullable(view?.findViewById<CalendarView>(R.id.calendarView)).orElse(null)

val Fragment.appBarLayout: AppBarLayout
    get() = view!!.findViewById(R.id.appBarLayout)

val Fragment.recyclerView: RecyclerView
    get() = view!!.findViewById(R.id.recyclerView)

val Fragment.tvSelectDay
    get() = Optional.ofNullable(view?.findViewById<TextView>(R.id.tvSelectDay)).orElse(null)

val Fragment.ruleTv: TextView
    get() = view!!.findViewById(R.id.ruleTv)
