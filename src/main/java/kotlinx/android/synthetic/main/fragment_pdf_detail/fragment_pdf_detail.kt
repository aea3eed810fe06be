// Accessors of the views of layout fragment_pdf_detail, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.fragment_pdf_detail

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import com.allalix.fudao.resource2.R
import com.allalix.fudaoview.weight.page.AfdPage2A

val Fragment.failView: AfdPage2A
    get() = view!!.findViewById(R.id.failView)

val Fragment.recyclerView: RecyclerView
    get() = view!!.findViewById(R.id.recyclerView)

val Fragment.backIv: ImageView
    get() = view!!.findViewById(R.id.backIv)

val Fragment.titleTv: TextView
    get() = view!!.findViewById(R.id.titleTv)
