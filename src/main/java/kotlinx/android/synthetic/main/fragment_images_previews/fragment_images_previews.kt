// Accessors of the views of layout fragment_images_previews, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.fragment_images_previews

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import com.allalix.fudao.R
import com.allalix.fudao.view.ViewPagerCircleIndicator

val Fragment.viewPager: ViewPager
    get() = view!!.findViewById(R.id.viewPager)

val Fragment.circleIndicator: ViewPagerCircleIndicator
    get() = view!!.findViewById(R.id.circleIndicator)
