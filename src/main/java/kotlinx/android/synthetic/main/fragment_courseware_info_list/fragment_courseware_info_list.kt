// Accessors of the views of layout fragment_courseware_info_list, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.fragment_courseware_info_list

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import com.allalix.fudao.resource2.R

val Fragment.coursewareInfoRv: RecyclerView
    get() = view!!.findViewById(R.id.coursewareInfoRv)
