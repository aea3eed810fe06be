// Accessors of the views of layout fragment_courseware_dialog, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.fragment_courseware_dialog

import android.support.v4.app.Fragment
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.allalix.fudao.resource2.R
import com.allalix.hfs.fudao.widget.cropper.CropOverlayView

/**
 * Reads the fragment's view with !!, so any access before the view is created or after it is
 * destroyed throws. Each access runs findViewById again and caches nothing.
 */
val Fragment.returnBtn: TextView
    get() = view!!.findViewById(R.id.returnBtn)

val Fragment.closeIv: ImageView
    get() = view!!.findViewById(R.id.closeIv)

/**
 * findViewById takes its type from this declaration, so the element with this id must be a
 * CropOverlayView or the cast fails.
 */
val Fragment.cropOverlayView: CropOverlayView
    get() = view!!.findViewById(R.id.cropOverlayView)

val Fragment.cropIv: ImageView
    get() = view!!.findViewById(R.id.cropIv)

val Fragment.coursewareContainer: FrameLayout
    get() = view!!.findViewById(R.id.coursewareContainer)

val Fragment.titleTv: TextView
    get() = view!!.findViewById(R.id.titleTv)
