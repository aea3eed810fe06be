// Accessors of the views of layout fragment_user_info, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.fragment_user_info

import android.support.v4.app.Fragment
import android.view.View
import android.widget.ImageView
import com.allalix.yxdnaui.YxTitleBar1a
import com.vellevia.R

val Fragment.titleBar: YxTitleBar1a
    get() = view!!.findViewById(R.id.titleBar)

val Fragment.topBg: View
    get() = view!!.findViewById(R.id.topBg)

val Fragment.avatar: ImageView
    get() = view!!.findViewById(R.id.avatar)
