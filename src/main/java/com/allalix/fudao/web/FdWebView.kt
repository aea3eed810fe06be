package com.allalix.fudao.web

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The app's web view; WebViewWrapper sets it up and attaches it.
 */
class FdWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs)
