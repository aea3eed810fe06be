// Accessors of the views of layout fragment_practice_before_lesson_do, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.fragment_practice_before_lesson_do

import android.support.v4.app.Fragment
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.allalix.button.YxButton
import com.allalix.fudao.homework.R
import com.allalix.hfs.fudao.widget.HackyViewPager

val Fragment.titleBar: View?
    get() = view?.findViewById(R.id.titleBar)

val Fragment.backIv: ImageView
    get() = view!!.findViewById(R.id.backIv)

val Fragment.currentIndexTv: TextView
    get() = view!!.findViewById(R.id.currentIndexTv)

val Fragment.totalCountTv: TextView
    get() = view!!.findViewById(R.id.totalCountTv)

/** Null once the view is gone: the timer's ticks may still arrive then. */
val Fragment.timeTv: TextView?
    get() = view?.findViewById(R.id.timeTv)

val Fragment.viewPager: HackyViewPager
    get() = view!!.findViewById(R.id.viewPager)

val Fragment.bottomLl: LinearLayout
    get() = view!!.findViewById(R.id.bottomLl)

val Fragment.leftBtn: YxButton
    get() = view!!.findViewById(R.id.leftBtn)

val Fragment.rightBtn: YxButton
    get() = view!!.findViewById(R.id.rightBtn)

/** Null once the view is gone: the loading page's end may still arrive then. */
val Fragment.loadingContainer: FrameLayout?
    get() = view?.findViewById(R.id.loadingContainer)
