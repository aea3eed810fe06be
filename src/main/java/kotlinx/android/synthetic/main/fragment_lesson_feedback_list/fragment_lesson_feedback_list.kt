// Accessors of the views of layout fragment_lesson_feedback_list, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.fragment_lesson_feedback_list

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import com.allalix.fudao.lesson.R
import com.allalix.yxdnaui.YxTitleBar1b

val Fragment.titleBar: YxTitleBar1b
    get() = view!!.findViewById(R.id.titleBar)

val Fragment.recyclerView: RecyclerView
    get() = view!!.findViewById(R.id.recyclerView)
