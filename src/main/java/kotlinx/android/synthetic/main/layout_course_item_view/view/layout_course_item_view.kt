// Accessors of the views of layout layout_course_item_view, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.layout_course_item_view.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.allalix.fudao.lesson.R

val View.titleIvCourseItemView: ImageView
    get() = findViewById(R.id.titleIvCourseItemView)

val View.titleTvCourseItemView: TextView
    get() = findViewById(R.id.titleTvCourseItemView)

val View.recyclerCourseItemView: RecyclerView
    get() = findViewById(R.id.recyclerCourseItemView)
