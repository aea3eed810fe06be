package com.allalix.fudaolog.service

import com.allalix.commonlog.upload.UrlConfig

/**
 * Test and release hosts of the real-time log server.
 */
class FudaoUrlConfig : UrlConfig {
    override fun getTestUrl() = "http://testrtlog.app.example"

    override fun getReleaseUrl() = "http://rtlog.app.example"
}
