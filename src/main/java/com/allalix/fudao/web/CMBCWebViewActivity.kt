package com.allalix.fudao.web

/**
 * The bank's payment page on its own screen (WebIntentFactory.createCmbcIntent); the page reports
 * the payment's result through the JavaScript bridge.
 */
class CMBCWebViewActivity : WebViewActivity()
