// Accessors of the views of layout activity_playback_list, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.activity_playback_list

import android.app.Activity
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import com.allalix.fudao.R

val Activity.recyclerView: RecyclerView
    get() = findViewById(R.id.recyclerView)

val Activity.playbackTl: TabLayout
    get() = findViewById(R.id.playbackTl)
