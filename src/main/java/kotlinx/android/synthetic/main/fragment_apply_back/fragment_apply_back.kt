// Accessors of the views of layout fragment_apply_back, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.fragment_apply_back

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.widget.Button
import android.widget.EditText
import com.allalix.fudao.R
import com.allalix.yxdnaui.YxTitleBar1a

val Fragment.titleTv: YxTitleBar1a
    get() = view!!.findViewById(R.id.titleTv)

val Fragment.reasonRv: RecyclerView
    get() = view!!.findViewById(R.id.reasonRv)

val Fragment.reasonEt: EditText
    get() = view!!.findViewById(R.id.reasonEt)

val Fragment.okBtn: Button
    get() = view!!.findViewById(R.id.okBtn)
