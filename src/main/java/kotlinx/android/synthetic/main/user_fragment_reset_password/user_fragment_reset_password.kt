// Accessors of the views of layout user_fragment_reset_password, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.user_fragment_reset_password

import android.support.v4.app.Fragment
import android.widget.EditText
import android.widget.TextView
import com.allalix.fudao.user.R
import com.allalix.fudao.user.widget.VCodeTextView

/**
 * Every accessor in this file dereferences view with !!, so it throws before the fragment's view
 * exists or after it is destroyed. It searches the tree again on each read.
 */
val Fragment.phoneEt: EditText
    get() = view!!.findViewById(R.id.phoneEt)

val Fragment.phoneErrorTv: TextView
    get() = view!!.findViewById(R.id.phoneErrorTv)

val Fragment.vCodeEt: EditText
    get() = view!!.findViewById(R.id.vCodeEt)

/**
 * The fragment_register package declares the same name and type. With both packages star-imported,
 * vCodeTv and the other shared names must be qualified or aliased.
 */
val Fragment.vCodeTv: VCodeTextView
    get() = view!!.findViewById(R.id.vCodeTv)

val Fragment.vCodeErrorTv: TextView
    get() = view!!.findViewById(R.id.vCodeErrorTv)

val Fragment.passwordEt: EditText
    get() = view!!.findViewById(R.id.passwordEt)

val Fragment.passwordErrorTv: TextView
    get() = view!!.findViewById(R.id.passwordErrorTv)

val Fragment.okBtn: TextView
    get() = view!!.findViewById(R.id.okBtn)
