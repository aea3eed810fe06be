// Accessors of the views of layout activity_buy_success, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.activity_buy_success

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.yxdnaui.YxTitleBar1b

val Activity.titleBar: YxTitleBar1b
    get() = findViewById(R.id.titleBar)

val Activity.tipsTv: TextView
    get() = findViewById(R.id.tipsTv)

val Activity.focusBtn: View
    get() = findViewById(R.id.focusBtn)

val Activity.growUpTv: TextView
    get() = findViewById(R.id.growUpTv)
