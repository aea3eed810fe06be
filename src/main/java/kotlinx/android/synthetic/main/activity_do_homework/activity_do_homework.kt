// Accessors of the views of layout activity_do_homework, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.activity_do_homework

import android.app.Activity
import com.allalix.fudao.R
import com.allalix.fudao.homework.widget.HomeworkTitleBar

val Activity.afdTitleBar: HomeworkTitleBar
    get() = findViewById(R.id.afdTitleBar)
