// Accessors of the views of layout layout_courseware_crop_follower, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.layout_courseware_crop_follower.view

import android.view.View
import android.widget.TextView
import com.allalix.fudao.resource2.R

val View.okBtn: TextView
    get() = findViewById(R.id.okBtn)

val View.cancelBtn: TextView
    get() = findViewById(R.id.cancelBtn)
