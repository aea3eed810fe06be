// Accessors of the views of layout fragment_register, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.fragment_register

import android.support.v4.app.Fragment
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.allalix.fudao.user.R
import com.allalix.fudao.user.widget.VCodeTextView

/**
 * Every accessor in this file dereferences view with !!, so it throws before the view is created
 * or after it is destroyed. Each read repeats the findViewById search instead of caching.
 */
val Fragment.contentLl: LinearLayout
    get() = view!!.findViewById(R.id.contentLl)

val Fragment.registerErrorTv: TextView
    get() = view!!.findViewById(R.id.registerErrorTv)

/**
 * phoneEt, phoneErrorTv, passwordEt, passwordErrorTv, vCodeEt, vCodeTv and vCodeErrorTv are also
 * declared in the user_fragment_reset_password package. A file that star-imports both packages
 * must qualify or alias these names.
 */
val Fragment.phoneEt: EditText
    get() = view!!.findViewById(R.id.phoneEt)

val Fragment.phoneErrorTv: TextView
    get() = view!!.findViewById(R.id.phoneErrorTv)

val Fragment.passwordEt: EditText
    get() = view!!.findViewById(R.id.passwordEt)

val Fragment.passwordErrorTv: TextView
    get() = view!!.findViewById(R.id.passwordErrorTv)

val Fragment.vCodeEt: EditText
    get() = view!!.findViewById(R.id.vCodeEt)

/**
 * The element under this id must be a VCodeTextView, since findViewById casts to the declared
 * type.
 */
val Fragment.vCodeTv: VCodeTextView
    get() = view!!.findViewById(R.id.vCodeTv)

val Fragment.vCodeErrorTv: TextView
    get() = view!!.findViewById(R.id.vCodeErrorTv)

val Fragment.gradeTv: TextView
    get() = view!!.findViewById(R.id.gradeTv)

val Fragment.realNameEt: EditText
    get() = view!!.findViewById(R.id.realNameEt)

val Fragment.realNameErrorTv: TextView
    get() = view!!.findViewById(R.id.realNameErrorTv)

/**
 * Unlike phone, password, vCode and realName, inviteCodeEt has no matching error TextView among
 * these accessors.
 */
val Fragment.inviteCodeEt: EditText
    get() = view!!.findViewById(R.id.inviteCodeEt)

val Fragment.privacyImg: ImageView
    get() = view!!.findViewById(R.id.privacyImg)

val Fragment.privacyTv: TextView
    get() = view!!.findViewById(R.id.privacyTv)

val Fragment.registerTv: TextView
    get() = view!!.findViewById(R.id.registerTv)

val Fragment.goLoginTv: TextView
    get() = view!!.findViewById(R.id.goLoginTv)
