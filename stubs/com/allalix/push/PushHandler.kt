// Stand-in for the company's push library (a vendor push service, not served): the handler that the
// app gives it, which opens the launcher and handles a tapped notification's extras.
package com.allalix.push

import android.content.Context
import org.json.JSONObject

interface PushHandler {
    fun openLauncher(context: Context)

    fun handleNotification(context: Context, extra: JSONObject)
}
