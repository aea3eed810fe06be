// Accessors of the views of layout fragment_tuition, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.fragment_tuition

import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.TextView
import com.allalix.fudao.R

val Fragment.refreshLayout: SwipeRefreshLayout
    get() = view!!.findViewById(R.id.refreshLayout)

val Fragment.chargeBtn: View
    get() = view!!.findViewById(R.id.chargeBtn)

val Fragment.headerTv: TextView
    get() = view!!.findViewById(R.id.headerTv)

val Fragment.headerHintTv: TextView
    get() = view!!.findViewById(R.id.headerHintTv)

val Fragment.balanceTv: TextView
    get() = view!!.findViewById(R.id.balanceTv)
