// Stand-in for the company's push library (a vendor push service, not served): the transparent
// activity a tapped notification opens. It hands the notification's extras (its JSON "extra", or the
// intent's own extras) to the app's handler, or opens the launcher when there are none, and closes.
package com.allalix.push

import android.app.Activity
import android.os.Bundle
import android.view.View
import org.json.JSONObject

open class TransActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val handler = PushManager.handler
        val extras = intent?.extras
        if (handler != null) {
            val extra = extras?.getString("extra")?.let { JSONObject(it) }
                    ?: extras?.takeIf { !it.isEmpty }?.let { bundle ->
                        JSONObject().apply { bundle.keySet().forEach { put(it, bundle.get(it)) } }
                    }
            if (extra != null) handler.handleNotification(this, extra) else handler.openLauncher(this)
        }
        finish()
    }

    open fun `_$_clearFindViewByIdCache`() {
    }

    open fun `_$_findCachedViewById`(i: Int): View? = findViewById(i)
}
