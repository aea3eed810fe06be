// Accessors of the views of layout layout_bottom_dialog_c, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.layout_bottom_dialog_c.view

import android.view.View
import android.widget.TextView
import com.allalix.fudao.lesson.R
import com.allalix.fudaoview.weight.MaxHeightRecyclerView

val View.confirmTv: TextView
    get() = findViewById(R.id.confirmTv)

val View.cancelTv: TextView
    get() = findViewById(R.id.cancelTv)

val View.recyclerView: MaxHeightRecyclerView
    get() = findViewById(R.id.recyclerView)
