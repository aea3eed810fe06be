// Accessors of the views of layout pop_class, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.pop_class.view

import android.view.View
import android.widget.TextView
import com.allalix.fudao.R

val View.formalClassTv: TextView
    get() = findViewById(R.id.formalClassTv)

val View.trialClassTv: TextView
    get() = findViewById(R.id.trialClassTv)

val View.answerClassTv: TextView
    get() = findViewById(R.id.answerClassTv)

val View.softTestClassTv: TextView
    get() = findViewById(R.id.softTestClassTv)
