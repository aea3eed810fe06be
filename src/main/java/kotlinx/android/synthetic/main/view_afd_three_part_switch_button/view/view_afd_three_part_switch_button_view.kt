// Accessors of the views of layout view_afd_three_part_switch_button, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.view_afd_three_part_switch_button.view

import android.view.View
import android.widget.TextView
import com.allalix.fudao.R

val View.leftTv: TextView
    get() = findViewById(R.id.leftTv)

val View.middleTv: TextView
    get() = findViewById(R.id.middleTv)

val View.rightTv: TextView
    get() = findViewById(R.id.rightTv)
