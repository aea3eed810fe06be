// Accessors of the views of layout dialog_weixin_code, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.dialog_weixin_code.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.allalix.fudao.R

val View.weixinCodeIv: ImageView
    get() = findViewById(R.id.weixinCodeIv)

val View.closeIv: ImageView
    get() = findViewById(R.id.closeIv)

val View.moneyTv: TextView
    get() = findViewById(R.id.moneyTv)
