// Accessors of the views of layout user_fragment_login, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.user_fragment_login

import android.support.v4.app.Fragment
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.allalix.fudao.user.R

/**
 * Accessors in this file that read view with !! throw while the fragment has no view. Each one
 * runs findViewById again on every read.
 */
val Fragment.topArea: LinearLayout
    get() = view!!.findViewById(R.id.topArea)

val Fragment.errorTv: TextView
    get() = view!!.findViewById(R.id.errorTv)

val Fragment.usernameEt: EditText
    get() = view!!.findViewById(R.id.usernameEt)

val Fragment.account_selectorCb: CheckBox
    get() = view!!.findViewById(R.id.account_selectorCb)

val Fragment.passwordEt: EditText
    get() = view!!.findViewById(R.id.passwordEt)

val Fragment.loginTv: TextView
    get() = view!!.findViewById(R.id.loginTv)

val Fragment.forgetPwdTv: TextView
    get() = view!!.findViewById(R.id.forgetPwdTv)

val Fragment.goRegisterTv: TextView
    get() = view!!.findViewById(R.id.goRegisterTv)

val Fragment.privacyImg: ImageView
    get() = view!!.findViewById(R.id.privacyImg)

val Fragment.privacyTv: TextView
    get() = view!!.findViewById(R.id.privacyTv)

/**
 * Unlike most accessors here, this one and the two below use view?.. They return null instead of
 * throwing when the fragment has no view, and also when the layout has no element with that id, so
 * callers need ?. or a null check.
 */
val Fragment.rl_quick_login_view: RelativeLayout?
    get() = view?.findViewById(R.id.rl_quick_login_view)

val Fragment.tv_title_view: TextView?
    get() = view?.findViewById(R.id.tv_title_view)

val Fragment.iv_quick_login: ImageView?
    get() = view?.findViewById(R.id.iv_quick_login)

/**
 * This accessor returns to !!, so it throws when read without a view.
 */
val Fragment.tv_contect_kefu: TextView
    get() = view!!.findViewById(R.id.tv_contect_kefu)
