package com.allalix.fudao.web

/**
 * The pad's web page screen (WebIntentFactory.createPadWebIntent).
 */
class PadWebViewActivity : WebViewActivity()
