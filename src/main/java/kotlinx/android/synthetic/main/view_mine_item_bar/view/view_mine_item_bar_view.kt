// Accessors of the views of layout view_mine_item_bar, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.view_mine_item_bar.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.allalix.fudao.R

val View.itemNameTv: TextView
    get() = findViewById(R.id.itemNameTv)

val View.itemValueTv: TextView
    get() = findViewById(R.id.itemValueTv)

val View.leftIconIv: ImageView
    get() = findViewById(R.id.leftIconIv)

val View.rightIconIv: ImageView
    get() = findViewById(R.id.rightIconIv)
