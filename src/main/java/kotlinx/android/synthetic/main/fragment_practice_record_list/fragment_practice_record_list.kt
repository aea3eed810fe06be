// Accessors of the views of layout fragment_practice_record_list, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.fragment_practice_record_list

import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import com.allalix.fudao.homework.R

val Fragment.recycler_practice_list: RecyclerView
    get() = view!!.findViewById(R.id.recycler_practice_list)

val Fragment.refreshLayout_practice_list: SwipeRefreshLayout
    get() = view!!.findViewById(R.id.refreshLayout_practice_list)
