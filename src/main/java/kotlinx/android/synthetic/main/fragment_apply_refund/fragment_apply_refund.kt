// Accessors of the views of layout fragment_apply_refund, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.fragment_apply_refund

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.allalix.fudao.R

/**
 * Each getter forces the fragment's view with !!, which throws when the view is absent, and then
 * searches it for the id on every read.
 */
val Fragment.refundAmountTv: TextView
    get() = view!!.findViewById(R.id.refundAmountTv)

val Fragment.refundChannelTv: TextView
    get() = view!!.findViewById(R.id.refundChannelTv)

val Fragment.wayLayout: LinearLayout
    get() = view!!.findViewById(R.id.wayLayout)

/**
 * bankLayout is a plain View, so calls beyond those of View need a cast.
 */
val Fragment.bankLayout: View
    get() = view!!.findViewById(R.id.bankLayout)

val Fragment.locationTv: TextView
    get() = view!!.findViewById(R.id.locationTv)

val Fragment.cardIdEt: EditText
    get() = view!!.findViewById(R.id.cardIdEt)

val Fragment.nameEt: EditText
    get() = view!!.findViewById(R.id.nameEt)

val Fragment.bankNameEt: EditText
    get() = view!!.findViewById(R.id.bankNameEt)

/**
 * reasonRv, reasonEt and okBtn appear again, with the same types, in the fragment_apply_back
 * package, so import the one whose layout the fragment inflates.
 */
val Fragment.reasonRv: RecyclerView
    get() = view!!.findViewById(R.id.reasonRv)

val Fragment.reasonEt: EditText
    get() = view!!.findViewById(R.id.reasonEt)

val Fragment.okBtn: Button
    get() = view!!.findViewById(R.id.okBtn)
