// Accessors of the views of layout activity_modify_address, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.activity_modify_address

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import com.allalix.fudao.R
import com.allalix.yxdnaui.YxTitleBar3

/**
 * rootView looks up R.id.rootView in this module's R, the same id name ResId.fudaoRootView takes
 * from com.quabetra's R. It is searched again on every read.
 */
val Activity.rootView: FrameLayout
    get() = findViewById(R.id.rootView)

/**
 * This is cast to YxTitleBar3, while the yxTitlebar of activity_learning_goal is a YxTitleBar1b,
 * so the layout at this id must hold this class.
 */
val Activity.yxTitlebar: YxTitleBar3
    get() = findViewById(R.id.yxTitlebar)

val Activity.valuePeopleEt: EditText
    get() = findViewById(R.id.valuePeopleEt)

val Activity.valuePhoneEt: EditText
    get() = findViewById(R.id.valuePhoneEt)

val Activity.valueAddressEt: EditText
    get() = findViewById(R.id.valueAddressEt)

val Activity.valueAddressDetailEt: EditText
    get() = findViewById(R.id.valueAddressDetailEt)

val Activity.addressBar: View
    get() = findViewById(R.id.addressBar)
