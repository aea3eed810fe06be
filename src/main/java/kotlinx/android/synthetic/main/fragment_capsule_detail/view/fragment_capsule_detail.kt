// Accessors of the views of layout fragment_capsule_detail, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.fragment_capsule_detail.view

import android.view.View
import android.view.ViewStub
import com.allalix.fudao.lesson.R

val View.twoIconVs: ViewStub
    get() = findViewById(R.id.twoIconVs)

val View.threeIconVs: ViewStub
    get() = findViewById(R.id.threeIconVs)
