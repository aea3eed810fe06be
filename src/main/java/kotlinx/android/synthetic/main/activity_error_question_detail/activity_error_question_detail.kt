// Accessors of the views of layout activity_error_question_detail, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.activity_error_question_detail

import android.app.Activity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.allalix.fudao.homework.R
import com.allalix.yxdnaui.YxTitleBar1a

/**
 * Each getter searches the activity's view tree on every read, with no cache, and casts to the
 * declared class, so a view of another class at that id fails there.
 */
val Activity.titleBar: YxTitleBar1a
    get() = findViewById(R.id.titleBar)

/**
 * tv_left and tv_right also exist, as TextView, in the activity_practice_result package, so a file
 * importing both packages needs an alias.
 */
val Activity.tv_left: TextView
    get() = findViewById(R.id.tv_left)

val Activity.tv_right: TextView
    get() = findViewById(R.id.tv_right)

val Activity.fragmentContainer: FrameLayout
    get() = findViewById(R.id.fragmentContainer)

val Activity.bottom_stub: LinearLayout
    get() = findViewById(R.id.bottom_stub)

val Activity.pageError: TextView
    get() = findViewById(R.id.pageError)
