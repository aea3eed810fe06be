// Accessors of the views of layout fragment_intelligent_practice, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.fragment_intelligent_practice

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.allalix.button.YxButton
import com.allalix.fudao.R

val Fragment.backIv: ImageView
    get() = view!!.findViewById(R.id.backIv)

val Fragment.indexLayout: View
    get() = view!!.findViewById(R.id.indexLayout)

val Fragment.currentIndexTv: TextView
    get() = view!!.findViewById(R.id.currentIndexTv)

val Fragment.totalCountTv: TextView
    get() = view!!.findViewById(R.id.totalCountTv)

/** Null once the view is gone: the timer's ticks may still arrive then. */
val Fragment.timeTv: TextView?
    get() = view?.findViewById(R.id.timeTv)

val Fragment.viewPager: ViewPager
    get() = view!!.findViewById(R.id.viewPager)

val Fragment.feedbackContainer: FrameLayout?
    get() = view?.findViewById(R.id.feedbackContainer)

val Fragment.leftBtn: YxButton
    get() = view!!.findViewById(R.id.leftBtn)

val Fragment.rightBtn: YxButton
    get() = view!!.findViewById(R.id.rightBtn)
