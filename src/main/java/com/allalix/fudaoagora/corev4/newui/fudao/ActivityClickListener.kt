/*
 * Routes each click on a view it is attached to into the handler's activity, through onViewClick.
 */
package com.allalix.fudaoagora.corev4.newui.fudao

import android.view.View

internal class ActivityClickListener(private val handler: OnCreateHandler) : View.OnClickListener {
    override fun onClick(view: View) {
        handler.activity.onViewClick(view)
    }
}
