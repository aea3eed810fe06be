// Accessors of the views of layout dialog_a02_with_close, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.dialog_a02_with_close.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.allalix.fudao.R

val View.titleTv: TextView
    get() = findViewById(R.id.titleTv)

val View.closeIv: ImageView
    get() = findViewById(R.id.closeIv)

val View.container: LinearLayout
    get() = findViewById(R.id.container)

val View.contentTv: TextView
    get() = findViewById(R.id.contentTv)

val View.okBtn: TextView
    get() = findViewById(R.id.okBtn)

val View.cancelBtn: TextView
    get() = findViewById(R.id.cancelBtn)
