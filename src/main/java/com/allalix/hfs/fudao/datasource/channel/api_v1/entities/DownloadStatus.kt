package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

/**
 * Where a lesson's download stands.
 */
enum class DownloadStatus {
    IDLE, WAITING, DOWNLOADING, PAUSED, COMPLETE, ERROR
}
