/*
 * Shows or hides the leftTopRl layout from a boolean, but only for a teacher; for a student the
 * call changes nothing.
 */
package com.allalix.fudaoagora.corev4.newui.fudao

import android.view.View
import android.widget.RelativeLayout
import com.quabetra.ResourceIds
import kotlin.jvm.functions.Function1

internal class OnCreateTeacherLayoutAction(private val handler: OnCreateHandler) : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        if (handler.activity.isTeacher) {
            if (it) {
                // True sets VISIBLE; false sets GONE, which also gives up the layout's space.
                handler.activity.findViewById<RelativeLayout>(ResourceIds.leftTopRl).visibility =
                    View.VISIBLE
            } else {
                handler.activity.findViewById<RelativeLayout>(ResourceIds.leftTopRl).visibility =
                    View.GONE
            }
        }
    }
}
