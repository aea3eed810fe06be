// Accessors of the views of layout fragment_courseware_show, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.fragment_courseware_show

import android.support.v4.app.Fragment
import com.allalix.fudao.resource2.R
import com.allalix.yxdnaui.YxTitleBar1b

val Fragment.titleBar: YxTitleBar1b
    get() = view!!.findViewById(R.id.titleBar)
