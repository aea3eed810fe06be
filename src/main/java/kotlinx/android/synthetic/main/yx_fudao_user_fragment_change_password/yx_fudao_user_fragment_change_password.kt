// Accessors of the views of layout yx_fudao_user_fragment_change_password, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.yx_fudao_user_fragment_change_password

import android.support.v4.app.Fragment
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.allalix.fudao.user.R
import com.allalix.yxdnaui.YxTitleBar1b

/**
 * Each accessor does a fresh findViewById on the fragment's current view, so there is no caching.
 * Because of view!!, calling one before the fragment has created its view, or after that view is
 * gone, throws a NullPointerException.
 */
val Fragment.mLlRootView: LinearLayout
    get() = view!!.findViewById(R.id.mLlRootView)

val Fragment.mBtnTitle: YxTitleBar1b
    get() = view!!.findViewById(R.id.mBtnTitle)

val Fragment.oldInputView: EditText
    get() = view!!.findViewById(R.id.oldInputView)

/**
 * The three EditText accessors (old, new, confirm) differ only in the id they look up. Each call
 * returns whatever view holds that id at that moment.
 */
val Fragment.newInputView: EditText
    get() = view!!.findViewById(R.id.newInputView)

val Fragment.confirmInputView: EditText
    get() = view!!.findViewById(R.id.confirmInputView)

/**
 * Same lookup rule as the others: only valid while the fragment has a view.
 */
val Fragment.okBtn: Button
    get() = view!!.findViewById(R.id.okBtn)
