// Accessors of the views of layout fragment_courseware_resource_answer_preview, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.fragment_courseware_resource_answer_preview

import android.support.v4.app.Fragment
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.allalix.fudao.resource2.R
import com.allalix.fudaoview.weight.page.AfdPage1A

/**
 * Like every accessor in this file, this one dereferences view with !!, so it throws while the
 * fragment has no view. It searches the view tree again on every read.
 */
val Fragment.emptyView: AfdPage1A
    get() = view!!.findViewById(R.id.emptyView)

val Fragment.coursewareDetailScroll: ScrollView
    get() = view!!.findViewById(R.id.coursewareDetailScroll)

val Fragment.sendGroup: LinearLayout
    get() = view!!.findViewById(R.id.sendGroup)

/**
 * The non-null type makes Kotlin check the lookup result at the access, so a missing id fails with
 * a "must not be null" error here instead of returning null.
 */
val Fragment.sendAnswerBtn: TextView
    get() = view!!.findViewById(R.id.sendAnswerBtn)

val Fragment.answerContentLl: LinearLayout
    get() = view!!.findViewById(R.id.answerContentLl)
