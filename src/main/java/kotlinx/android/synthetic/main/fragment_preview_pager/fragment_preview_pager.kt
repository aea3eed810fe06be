// Accessors of the views of layout fragment_preview_pager, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.fragment_preview_pager

import android.support.v4.app.Fragment
import android.support.v4.widget.ContentLoadingProgressBar
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.hfs.fudao.widget.HackyViewPager

/**
 * Every accessor in this file reads view with !!, so it throws while the fragment has no view.
 * This one is typed only as View, so anything specific to a subclass needs a cast.
 */
val Fragment.rootLayout: View
    get() = view!!.findViewById(R.id.rootLayout)

val Fragment.hackyViewPager: HackyViewPager
    get() = view!!.findViewById(R.id.hackyViewPager)

val Fragment.previousIv: ImageView
    get() = view!!.findViewById(R.id.previousIv)

val Fragment.nextIv: ImageView
    get() = view!!.findViewById(R.id.nextIv)

val Fragment.pageIndexTv: TextView
    get() = view!!.findViewById(R.id.pageIndexTv)

/**
 * Use the support library's show() and hide() on this ContentLoadingProgressBar rather than
 * setting visibility directly, so its minimum delay and display time apply.
 */
val Fragment.mainProgressBar: ContentLoadingProgressBar
    get() = view!!.findViewById(R.id.mainProgressBar)
