// Accessors of the views of layout layout_current_online_view, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.layout_current_online_view.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.allalix.fudao.R

val View.lessonTypeTv: TextView
    get() = findViewById(R.id.lessonTypeTv)

val View.closeIv: ImageView
    get() = findViewById(R.id.closeIv)

val View.recyclerView: RecyclerView
    get() = findViewById(R.id.recyclerView)
