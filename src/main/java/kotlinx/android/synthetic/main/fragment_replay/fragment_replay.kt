// Accessors of the views of layout fragment_replay, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.fragment_replay

import android.support.v4.app.Fragment
import android.widget.TextView
import com.allalix.fudao.R

val Fragment.selectClassTv: TextView
    get() = view!!.findViewById(R.id.selectClassTv)

val Fragment.totalTv: TextView
    get() = view!!.findViewById(R.id.totalTv)
