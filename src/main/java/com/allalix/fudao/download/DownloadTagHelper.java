/*
 * Attaches a download id to an OkDownload task under tag key 5.
 */
package com.allalix.fudao.download;

import com.liulishuo.okdownload.DownloadTask;

class DownloadTagHelper {
    static void setTag(DownloadTask downloadTask, String downloadId) {
        downloadTask.addTag(5, downloadId);
    }
}
