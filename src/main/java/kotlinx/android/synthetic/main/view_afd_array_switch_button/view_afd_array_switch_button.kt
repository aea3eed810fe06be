// Accessors of the views of layout view_afd_array_switch_button, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.view_afd_array_switch_button

import android.support.v7.widget.RecyclerView
import android.view.View
import com.allalix.fudao.R

val View.recyclerView: RecyclerView
    get() = findViewById(R.id.recyclerView)
