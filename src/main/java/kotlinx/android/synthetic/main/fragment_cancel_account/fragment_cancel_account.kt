// Accessors of the views of layout fragment_cancel_account, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.fragment_cancel_account

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.widget.CheckBox
import android.widget.TextView
import com.allalix.button.YxButton
import com.allalix.fudao.R
import com.allalix.yxdnaui.YxTitleBar1b

/**
 * All six getters use view!!, so they throw before onCreateView has produced a view or after that
 * view is destroyed.
 */
val Fragment.titleBar1b: YxTitleBar1b
    get() = view!!.findViewById(R.id.titleBar1b)

val Fragment.tvYiHaoTipContent: TextView
    get() = view!!.findViewById(R.id.tvYiHaoTipContent)

val Fragment.rvAccount: RecyclerView
    get() = view!!.findViewById(R.id.rvAccount)

val Fragment.rvStudy: RecyclerView
    get() = view!!.findViewById(R.id.rvStudy)

val Fragment.cbxConfirm: CheckBox
    get() = view!!.findViewById(R.id.cbxConfirm)

/**
 * commitBtn is cast to YxButton at each read, and a layout view of another class fails with a cast
 * error there.
 */
val Fragment.commitBtn: YxButton
    get() = view!!.findViewById(R.id.commitBtn)
