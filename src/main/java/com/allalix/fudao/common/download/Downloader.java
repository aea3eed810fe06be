/*
 * Downloads one URL into a DiskLruCache directory on external storage and reports the file path
 * through a Callback, on a thread from a shared pool. A Builder fixes the URL, file name
 * generator, fetcher, progress listener and overwrite flag. start may be called once per instance
 * and hands downloadToFile to the pool. downloadToFile reuses a cached entry unless overwrite is
 * set. Otherwise it streams the fetched body into a cache editor and checks the byte count against
 * the reported length before committing. cancel sets a volatile flag that is polled between buffer
 * writes.
 */
package com.allalix.fudao.common.download;

import com.allalix.fudao.common.cache.ExternalStorage;
import com.allalix.fudao.exception.BaseException;
import com.allalix.fudaoutil.util.FileNameUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件下载器
 */

public class Downloader {

    private String url;
    private FileNameGenerator fileNameGenerator;
    private String cacheDir;
    private DataFetcher dataFetcher;
    private OnDownloadingListener listener;
    /**
     * Copied from the builder's overwrite flag; when true, a cached entry is deleted and fetched
     * again.
     */
    private boolean forceDownload;
    /**
     * One cached thread pool shared by every Downloader, so concurrent downloads each run on a
     * pooled thread without a pool per instance.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Written by cancel and read by the pool thread running the download, so volatile makes the
     * write visible across threads.
     */
    private volatile boolean canceled;
    /**
     * Read and set only inside the synchronized block in start.
     */
    private boolean executed;// 单个Downloader只能执行一次

    /**
     * 构建 Downloader
     */
    public static class Builder {
        private String url;
        private String cacheDir;
        private FileNameGenerator fileNameGenerator;
        private DataFetcher dataFetcher;

        private OnDownloadingListener listener;

        /**
         * 是否强制重写下载
         */
        private boolean overwrite;

        /**
         * Defaults: files go under /dravotec/resource, are named from the URL and are fetched over
         * HTTP. overwrite stays false, so a cached copy is reused.
         */
        public Builder(String pUrl) {
            url = pUrl;
            cacheDir = "/dravotec/resource";
            fileNameGenerator = new DefaultFileNameGenerator();
            dataFetcher = new HttpDataFetcher();
        }

        public Downloader build() {
            return new Downloader(this);
        }

        public Builder setFileNameGenerator(FileNameGenerator pFileNameGenerator) {
            fileNameGenerator = pFileNameGenerator;
            return this;
        }

        public Builder setListener(OnDownloadingListener pListener) {
            listener = pListener;
            return this;
        }

        public Builder setOverwrite(boolean pOverwrite) {
            overwrite = pOverwrite;
            return this;
        }

    }

    /**
     * 下载方法回调
     */
    public interface Callback {
        void onSuccess(String pFilePath);

        void onError(BaseException pBaseException);
    }

    /**
     * 下载进度监听器
     */
    public interface OnDownloadingListener {
        /**
         * 下载进度更新
         *
         * @param pReadBytes  当前已读取字节数
         * @param pTotalBytes 总字节数
         */
        void onProgress(long pReadBytes, long pTotalBytes);
    }

    /**
     * 文件名称生成
     */
    public interface FileNameGenerator {
        String generate(String pUrl);
    }

    /**
     * 数据获取
     */
    public interface DataFetcher {
        FetchResult fetch(String pUrl) throws BaseException;
    }

    /**
     * Checks the written file against the server-reported length; for example, 2048 expected but
     * 1500 written throws, which makes downloadToFile abort the entry.
     */
    private void verifyFile(String pFilePath, long expectSize) throws BaseException {
        if (pFilePath == null || pFilePath.length() == 0) {
            throw new BaseException("\u6587\u4ef6\u4fdd\u5b58\u5931\u8d25");
        }
        File file = new File(pFilePath);
        if (!file.exists()) {
            throw new BaseException("\u6587\u4ef6\u4fdd\u5b58\u5931\u8d25");
        }
        if (file.length() != expectSize) {
            throw new BaseException("\u6587\u4ef6\u4e0d\u5b8c\u6574");
        }
    }

    /**
     * 从缓存中获取文件
     */
    private String getCachedPath(com.bumptech.glide.disklrucache.DiskLruCache pCache, String pFileName) throws IOException {
        // get returns null when no entry exists for the key, and an entry whose file is missing or
        // empty also counts as a miss, so a zero-byte entry is downloaded again.
        com.bumptech.glide.disklrucache.DiskLruCache.Value snapshot = pCache.get(pFileName);
        if (snapshot != null) {
            File file = snapshot.getFile(0);
            if (file != null && file.exists() && file.length() > 0) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * 下载文件
     *
     * @return 返回文件存储路径
     */
    private String downloadToFile() throws BaseException {
        String filePath = null;
        // Each run begins with canceled cleared, so only a cancel made after this point can stop
        // the copy.
        canceled = false;
        com.bumptech.glide.disklrucache.DiskLruCache cache = null;
        try {
            File cacheDirFile = new File(ExternalStorage.getExternalDir(cacheDir));
            String fileName = fileNameGenerator.generate(url);
            // Opened with app version 1 and one value per entry, so getFile(0) is the only file;
            // 100000000 bytes is the size limit past which DiskLruCache evicts least recently used
            // entries.
            cache = com.bumptech.glide.disklrucache.DiskLruCache.open(cacheDirFile, 1, 1, 100000000);
            filePath = getCachedPath(cache, fileName);
            if (filePath != null) {
                // On a cache hit without overwrite, the cached path is returned with no network
                // call and no progress reports.
                if (!forceDownload) {
                    return filePath;
                } else {
                    new File(filePath).delete();
                }
            }
            // The editor writes to a temporary file that becomes the entry only on commit; abort
            // discards it.
            com.bumptech.glide.disklrucache.DiskLruCache.Editor editor = cache.edit(fileName);
            // Cleared so an aborted or cancelled download returns null instead of the cached path
            // that was just deleted.
            filePath = null;
            FetchResult fetchResult = dataFetcher.fetch(url);
            // getContentLength gives -1 when the length is unknown; then the size check is skipped
            // and progress reports -1 as the total.
            long contentLength = fetchResult.contentLength;
            long totalRead = 0;
            // Progress fires once per chunk read, so a 10 KB body yields at least five onProgress
            // calls, since a read can return fewer than 2048 bytes.
            byte[] buffer = new byte[2 * 1024];
            InputStream inputStream = new BufferedInputStream(fetchResult.stream);
            FileOutputStream fileOutputStream = null;
            OutputStream outputStream = null;

            try {
                fileOutputStream = new FileOutputStream(editor.getFile(0));
                outputStream = new BufferedOutputStream(fileOutputStream);
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    // Cancel is checked after a read, so the chunk just read is dropped; the entry
                    // is aborted below and null is returned.
                    if (canceled) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                    totalRead += read;
                    if (listener != null) {
                        listener.onProgress(totalRead, contentLength);
                    }
                }
                // Flushing before the size check makes the on-disk length include the bytes still
                // held in the buffer.
                outputStream.flush();
                if (!canceled) {
                    if (contentLength >= 0) {
                        try {
                            verifyFile(editor.getFile(0).getAbsolutePath(), contentLength);
                        } catch (BaseException e) {
                            // Aborting on a size mismatch keeps a truncated file from ever
                            // becoming a cache entry; the exception reaches the Callback's
                            // onError.
                            editor.abort();
                            throw e;
                        }
                    }
                    editor.commit();
                    // The path is read back from the cache after commit, so the caller gets the
                    // committed entry file rather than the editor's temporary one.
                    filePath = getCachedPath(cache, fileName);
                } else {
                    editor.abort();
                }
            } catch (IOException e) {
                // A read or write IOException discards the partial entry and is wrapped in
                // BaseException for the callback.
                editor.abort();
                throw new BaseException(e);
            } finally {
                // 关闭失败只记录日志，不影响结果
                try {
                    inputStream.close();
                } catch (IOException closeError) {
                    timber.log.Timber.e(closeError);
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException closeError) {
                        timber.log.Timber.e(closeError);
                    }
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException closeError) {
                        timber.log.Timber.e(closeError);
                    }
                }
            }

            return filePath;
        } catch (IOException e) {
            throw new BaseException(e);
        } finally {
            // Runs on every exit, including the early return of a cached hit, so the cache opened
            // above is always closed.
            if (cache != null) {
                try {
                    cache.close();
                } catch (IOException closeError) {
                    timber.log.Timber.e(closeError);
                }
            }
        }
    }

    /**
     * The check-and-set is synchronized, so two threads calling start on one instance cannot both
     * pass and a second call throws IllegalStateException; the flag is set before the
     * null-callback check, so a null callback still uses up the single run.
     */
    public void start(Callback pCallback) {
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already Executed");
            }
            executed = true;
        }
        if (pCallback == null) {
            throw new IllegalArgumentException("callback can not be null");
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A cancel made before the task starts skips the download and calls neither
                // callback method.
                if (canceled) {
                    return;
                }
                try {
                    String filePath = downloadToFile();
                    // A null path with canceled set means a cancelled download and stays silent; a
                    // null path without cancel is reported as an error.
                    if (filePath != null) {
                        pCallback.onSuccess(filePath);
                    } else if (!canceled) {
                        pCallback.onError(new BaseException("download fail:filePath is null"));
                    }
                } catch (BaseException e) {
                    Thread.currentThread().interrupt();
                    // Both callback methods run on the pool thread; wrapping the callback in
                    // MainThreadCallback moves them to the thread that built the wrapper.
                    pCallback.onError(e);
                }
            }
        });
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    private Downloader(Builder builder) {
        this.url = builder.url;
        this.fileNameGenerator = builder.fileNameGenerator;
        this.cacheDir = builder.cacheDir;
        this.dataFetcher = builder.dataFetcher;
        this.listener = builder.listener;
        this.forceDownload = builder.overwrite;
    }

    /**
     * 默认文件名称生成器
     */
    public static class DefaultFileNameGenerator implements FileNameGenerator {

        @Override
        public String generate(String pUrl) {
            // The same URL always maps to the same key, which is what lets a later Downloader for
            // that URL reuse the cached file.
            return FileNameUtil.fromUrl(pUrl);
        }

    }

    /**
     * Redirect following is turned off on the first connection only. On 301 or 302 the Location
     * header opens a new connection, up to five times. A relative Location makes new URL throw,
     * which surfaces as a BaseException. Any final status other than 200 also throws.
     */
    static class HttpDataFetcher implements DataFetcher {

        @Override
        public FetchResult fetch(String pUrl) throws BaseException {
            HttpURLConnection urlConnection;
            try {
                URL url = new URL(pUrl);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setInstanceFollowRedirects(false);
                urlConnection.setRequestMethod("GET");
                // 处理重定向
                int responseCode = urlConnection.getResponseCode();
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    for (int i = 0; i < 5; i++) {
                        if (HttpURLConnection.HTTP_MOVED_TEMP == responseCode || responseCode == HttpURLConnection.HTTP_MOVED_PERM) {
                            String location = urlConnection.getHeaderField("Location");
                            if (location != null && !location.isEmpty()) {
                                urlConnection = (HttpURLConnection) new URL(location).openConnection();
                                responseCode = urlConnection.getResponseCode();
                                if (responseCode == HttpURLConnection.HTTP_OK) {
                                    break;
                                }
                            }
                        }
                    }
                }
                if (responseCode != HttpURLConnection.HTTP_OK) throw new BaseException("\u83b7\u53d6\u6570\u636e\u9519\u8bef");

                // getResponseCode has already connected, so this call has no further effect.
                urlConnection.connect();
                // getContentLength returns -1 when the length is unknown or larger than
                // Integer.MAX_VALUE, so such bodies are never checked for size.
                return new FetchResult(urlConnection.getContentLength(), urlConnection.getInputStream());
            } catch (MalformedURLException e) {
                throw new BaseException(e);
            } catch (IOException e) {
                throw new BaseException(e);
            }
        }

    }

    /**
     * Pairs the server-reported length with the open body stream; downloadToFile wraps the stream
     * and closes it when the copy ends.
     */
    static class FetchResult {
        long contentLength;
        InputStream stream;

        public FetchResult(long pContentLength, InputStream pStream) {
            this.contentLength = pContentLength;
            this.stream = pStream;
        }
    }

}
