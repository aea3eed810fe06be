// Accessors of the views of layout fragment_growth_container, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.fragment_growth_container

import android.support.v4.app.Fragment
import android.widget.TextView
import com.allalix.fudao.lesson.R

val Fragment.studyDayTv: TextView
    get() = view!!.findViewById(R.id.studyDayTv)
