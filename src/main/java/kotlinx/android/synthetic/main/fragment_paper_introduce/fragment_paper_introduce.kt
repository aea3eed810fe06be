// Accessors of the views of layout fragment_paper_introduce, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.fragment_paper_introduce

import android.support.v4.app.Fragment
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.yxdnaui.YxTitleBar1b

/**
 * Like the other accessors in this file, this one dereferences view with !!, so it throws while
 * the fragment has no view. It looks the element up again on every read instead of caching it.
 */
val Fragment.titleBar: YxTitleBar1b
    get() = view!!.findViewById(R.id.titleBar)

val Fragment.scrollView: NestedScrollView
    get() = view!!.findViewById(R.id.scrollView)

val Fragment.tv_title_paper_introduce: TextView
    get() = view!!.findViewById(R.id.tv_title_paper_introduce)

val Fragment.tv_subject_time_grade: TextView
    get() = view!!.findViewById(R.id.tv_subject_time_grade)

/**
 * A plain android.widget.RatingBar. The element with this id must be a RatingBar or a subclass of
 * it, or the cast inside the lookup fails.
 */
val Fragment.rb_diff_paper: RatingBar
    get() = view!!.findViewById(R.id.rb_diff_paper)

val Fragment.ivYinZhang: ImageView
    get() = view!!.findViewById(R.id.ivYinZhang)

/**
 * rv_types and rv_knowledge are separate RecyclerViews. Each one needs its own adapter and layout
 * manager set before it shows any items.
 */
val Fragment.rv_types: RecyclerView
    get() = view!!.findViewById(R.id.rv_types)

val Fragment.rv_knowledge: RecyclerView
    get() = view!!.findViewById(R.id.rv_knowledge)

val Fragment.tv_knowledge_view_all: TextView
    get() = view!!.findViewById(R.id.tv_knowledge_view_all)

val Fragment.tv_practice_record: TextView
    get() = view!!.findViewById(R.id.tv_practice_record)

val Fragment.tv_start_answer_bottom_introduce: TextView
    get() = view!!.findViewById(R.id.tv_start_answer_bottom_introduce)
