// Accessors of the views of layout view_calendar, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.view_calendar.view

import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.allalix.fudao.R

val View.monthViewPager: ViewPager
    get() = findViewById(R.id.monthViewPager)

val View.previousMonthIv: ImageView
    get() = findViewById(R.id.previousMonthIv)

val View.nextMonthIv: ImageView
    get() = findViewById(R.id.nextMonthIv)

val View.yearMonthTv: TextView
    get() = findViewById(R.id.yearMonthTv)
