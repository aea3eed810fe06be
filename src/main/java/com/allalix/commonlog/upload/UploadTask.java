/*
 * Runs on a worker thread and uploads log files from one directory. It tries files in listing
 * order until one upload reports a positive time, then deletes every file in the directory tree
 * last modified at or before that time and records the time through YxLogger.mark. After that it
 * tries each remaining file once more. The encryption key picks both the decoder and the uploader
 * from the YxLogger registry, and forceUpload is passed to the uploader unchanged.
 */
package com.allalix.commonlog.upload;

import android.util.Log;

import com.allalix.commonlog.YxLogger;
import com.allalix.commonlog.util.LogFileNames;
import com.allalix.commonlog.upload.decode.LogData;

import java.io.File;

/**
 * 上传任务是个经典的异步任务，上传+读写文件。
 */
public class UploadTask implements Runnable {
    private String encryptKey;
    private String logDir;
    private boolean forceUpload;

    public UploadTask(String encryptKey, String logDir, boolean forceUpload) {
        this.encryptKey = encryptKey;
        this.logDir = logDir;
        this.forceUpload = forceUpload;
    }

    /**
     * 删除比time更老的文件。
     * 请注意一点，这里并不要求不要清除未发送的日志，如果真要如此，应该在其上一层控制。
     * 这里只负责按照标准删除文件。
     *
     * @param dir  要清理的目录，子目录会被递归处理。
     * @param time 时间，不晚于该时间修改的文件会被删除。
     */
    private void deleteOlderThan(File dir, long time) {
        if (!dir.exists()) {
            return;
        }
        if (!dir.isDirectory()) {
            return;
        }
        // listFiles returns null when the path cannot be read, so null and empty are both treated
        // as nothing to do.
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        for (File file : files) {
            {
                if (file.isFile()) {
                    // Uses <=, so a file modified exactly at the upload time is also removed.
                    if (file.lastModified() <= time) {
                        file.delete();
                        log("&&批量删除降级文件" + file.getName());
                    }
                } else if (file.isDirectory()) {
                    deleteOlderThan(file, time);
                }
            }
        }
        return;
    }

    /**
     * 依次尝试上传日志文件，直到有一个上传成功，
     * 然后清理旧文件并继续上传剩余的文件。
     */
    private void uploadPending() {
        File dir = new File(logDir);
        if (!dir.exists()) {
            return;
        }

        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            return;
        }

        // Stays 0 when the directory holds only files that are skipped or fail, which makes the
        // check below return before anything is deleted or marked.
        long time = 0;
        // 依次上传，直到有一个文件上传成功
        for (File file : files) {
            // For example, if a.upd returns -1 and b.full returns 5000, the loop stops at b.full,
            // and every file modified at or before 5000 is deleted.
            time = uploadFile(file);
            if (time > 0) {
                break;
            }
        }

        if (time <= 0) {
            return;
        }

        // 删除不晚于该时间的日志。
        deleteOlderThan(dir, time);
        // 记录上传成功的时间。
        YxLogger.getInstance().mark(time);
        log("&&记录降级时间：" + time);


        // Re-lists because the deletion above changed the directory; results of this second pass
        // are ignored, so a failure here deletes nothing and marks nothing.
        files = dir.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        // 继续上传剩余的日志
        for (File file : files) {
            uploadFile(file);
        }
    }

    private void log(String msg) {
        if (YxLogger.getInstance().debug) {
            Log.d("UploadTask.", msg);
        }
    }

    private boolean isLogFile(File file) {
        // Only .full and .upd files are uploaded; files with any other suffix are left in place
        // and reported as not ready.
        return file.getName().endsWith(".full")
                || file.getName().endsWith(".upd");
    }

    private long upload(File file, LogData data) {
        return YxLogger.getInstance()
                .getRegistry()
                .getUploader(encryptKey)
                .upload(forceUpload, file, data);
    }

    /**
     * 上传失败则返回-1，成功则返回发送成功的时间。
     *
     * @param file 读取的文件。
     * @return 上传失败则返回-1，成功则返回发送成功的时间。
     */
    private long uploadFile(File file) {
        if (!isLogFile(file)) {
            log("&&还不能上传：" + file.getName());
            return -1;
        }

        if (file.length() == 0) {
            log("&&文件异常，被删除");
            boolean result = file.delete();
            if (!result) {
                log("文件删除失败");
            }
            return -1;
        }

        // A null result means the content could not be decoded with this key, so the file is
        // deleted rather than retried.
        LogData logData = LogFileNames.readLogData(file,
                YxLogger.getInstance().getRegistry().getDecoder(encryptKey));
        if (logData == null) {
            log("&&文件内容异常，被删除");
            boolean result = file.delete();
            if (!result) {
                log("文件删除失败");
            }
            return -1;
        }


        log("&&开始上传");
        return upload(file, logData);
    }

    @Override
    public void run() {
        // Catches any Exception so a failure stops the rest of this pass without escaping run.
        try {
            uploadPending();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
