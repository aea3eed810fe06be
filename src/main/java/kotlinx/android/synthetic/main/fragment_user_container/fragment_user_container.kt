// Accessors of the views of layout fragment_user_container, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.fragment_user_container

import android.support.v4.app.Fragment
import android.view.View
import android.widget.TextView
import com.vellevia.R

/**
 * The ids come from com.vellevia.R, not from the com.allalix modules the other layouts use. Like
 * the rest of this file, this accessor reads view with !!, so it throws while the fragment has no
 * view and repeats the lookup on each read.
 */
val Fragment.infoBar: TextView
    get() = view!!.findViewById(R.id.infoBar)

val Fragment.buyLessonBar: TextView
    get() = view!!.findViewById(R.id.buyLessonBar)

val Fragment.recordBar: TextView
    get() = view!!.findViewById(R.id.recordBar)

val Fragment.byStandBar: TextView
    get() = view!!.findViewById(R.id.byStandBar)

val Fragment.usinghelpBar: TextView
    get() = view!!.findViewById(R.id.usinghelpBar)

val Fragment.settingBar: TextView
    get() = view!!.findViewById(R.id.settingBar)

/**
 * Typed only as View, so only View methods such as setVisibility are available without a cast.
 */
val Fragment.updateTip: View
    get() = view!!.findViewById(R.id.updateTip)
