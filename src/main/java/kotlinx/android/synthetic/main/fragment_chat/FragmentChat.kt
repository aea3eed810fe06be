// Accessors of the views of layout fragment_chat, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.fragment_chat

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.allalix.fudao.message.R

/**
 * Each getter unwraps the fragment's view with !! and searches it on every read, so use them only
 * while the view exists, not from late callbacks.
 */
val Fragment.chatRv: RecyclerView
    get() = view!!.findViewById(R.id.chatRv)

/**
 * sendContentTv is typed EditText, while sendButton, galleryButton and cameraButton are TextView,
 * not Button.
 */
val Fragment.sendContentTv: EditText
    get() = view!!.findViewById(R.id.sendContentTv)

val Fragment.sendButton: TextView
    get() = view!!.findViewById(R.id.sendButton)

val Fragment.optionToggle: View
    get() = view!!.findViewById(R.id.optionToggle)

val Fragment.sendOptionGroup: LinearLayout
    get() = view!!.findViewById(R.id.sendOptionGroup)

val Fragment.galleryButton: TextView
    get() = view!!.findViewById(R.id.galleryButton)

val Fragment.cameraButton: TextView
    get() = view!!.findViewById(R.id.cameraButton)
