// Accessors of the views of layout fragment_capsule_detail, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.fragment_capsule_detail

import android.support.v4.app.Fragment
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.allalix.fudao.lesson.R
import com.allalix.yxdnaui.YxTitleBar1b

/**
 * The non-null getters force the fragment's view with !!, so they throw once the view is gone.
 */
val Fragment.titleBar: YxTitleBar1b
    get() = view!!.findViewById(R.id.titleBar)

/**
 * This is NestedScrollView here. The view subpackage of this layout adds twoIconVs and threeIconVs
 * as View extensions, for lookups on a view the caller supplies.
 */
val Fragment.scrollView: NestedScrollView
    get() = view!!.findViewById(R.id.scrollView)

val Fragment.nameTv: TextView
    get() = view!!.findViewById(R.id.nameTv)

/**
 * preStudyGroup and preStudyRedPot use view?. instead, giving null when the view is gone or the id
 * is absent, so callers must handle null.
 */
val Fragment.preStudyGroup: View?
    get() = view?.findViewById(R.id.preStudyGroup)

val Fragment.preStudyRedPot: View?
    get() = view?.findViewById(R.id.preStudyRedPot)

val Fragment.traceGroup: View
    get() = view!!.findViewById(R.id.traceGroup)

val Fragment.traceIconIv: ImageView
    get() = view!!.findViewById(R.id.traceIconIv)

val Fragment.traceRedPot: View
    get() = view!!.findViewById(R.id.traceRedPot)

val Fragment.consolidateGroup: View
    get() = view!!.findViewById(R.id.consolidateGroup)

val Fragment.consolidateRedPot: View
    get() = view!!.findViewById(R.id.consolidateRedPot)

val Fragment.recyclerView: RecyclerView
    get() = view!!.findViewById(R.id.recyclerView)
