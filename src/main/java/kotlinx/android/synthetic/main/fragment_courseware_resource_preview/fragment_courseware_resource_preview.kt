// Accessors of the views of layout fragment_courseware_resource_preview, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.fragment_courseware_resource_preview

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import com.allalix.fudao.resource2.R

val Fragment.viewPager: ViewPager
    get() = view!!.findViewById(R.id.viewPager)
