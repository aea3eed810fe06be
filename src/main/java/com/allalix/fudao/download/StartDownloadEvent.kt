package com.allalix.fudao.download

/**
 * Asks the lesson detail page to download its lesson's playback.
 */
class StartDownloadEvent
