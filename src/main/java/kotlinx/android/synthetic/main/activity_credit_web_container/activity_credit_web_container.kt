// Accessors of the views of layout activity_credit_web_container, as kotlinx.android.synthetic gave them (no compiler plugin here).
package kotlinx.android.synthetic.main.activity_credit_web_container

import android.app.Activity
import android.webkit.WebView
import com.allalix.fudao.lesson.R

val Activity.webView: WebView
    get() = findViewById(R.id.webView)
