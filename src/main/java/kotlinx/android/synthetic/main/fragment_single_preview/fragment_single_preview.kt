// Accessors of the views of layout fragment_single_preview, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.fragment_single_preview

import android.support.v4.app.Fragment
import com.allalix.fudao.R
import com.github.chrisbanes.photoview.PhotoView

val Fragment.photoView: PhotoView
    get() = view!!.findViewById(R.id.photoView)
