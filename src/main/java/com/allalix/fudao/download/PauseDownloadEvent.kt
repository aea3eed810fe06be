package com.allalix.fudao.download

/**
 * Asks the lesson detail page to pause its lesson's playback download.
 */
class PauseDownloadEvent
