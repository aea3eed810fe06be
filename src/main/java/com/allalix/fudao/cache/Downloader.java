/*
 * Downloads a URL into a disk LRU cache on a shared thread pool and reports the cached file path
 * through a callback. A Builder fixes the URL, file-name generator, fetcher, listener and force
 * flag, and each instance may be started once. download returns an existing non-empty entry unless
 * forced; otherwise it streams the fetched bytes into a cache edit, checks the length, commits and
 * re-reads the path. cancel sets a volatile flag that the copy loop checks between chunks.
 */
package com.allalix.fudao.cache;

import com.bumptech.glide.disklrucache.DiskLruCache;
import com.allalix.fudao.exception.BaseException;
import com.allalix.fudao.util.FileUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Downloader {
    /**
     * One cached pool shared by every Downloader, so callbacks run on pool threads.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();
    private String url;
    private DataFetcher dataFetcher;
    private OnDownloadingListener listener;
    private FileNameGenerator fileNameGenerator;
    private String cacheDir;
    /**
     * Volatile because cancel is called from another thread while the copy loop on a pool thread
     * reads it.
     */
    private volatile boolean cancelled;
    private boolean executed;
    private boolean forceDownload;

    private String download() throws BaseException {
        // Clears the flag, so only cancel calls made after this point stop the copy loop.
        cancelled = false;
        File dir = new File(CacheUtil.resolve(cacheDir));
        String fileName = fileNameGenerator.generateFileName(url);
        String path = null;
        DiskLruCache cache = null;
        try {
            // Glide DiskLruCache with app version 1, one file per entry and a 55,000,000-byte cap,
            // reopened and closed on every download.
            cache = DiskLruCache.open(dir, 1, 1, 55 * 1000 * 1000);
            //判断本地是否有缓存
            String filePath = findCachedPath(cache, fileName);
            if (filePath != null) {
                // With forceDownload the cached file is deleted, and a new edit under the same key
                // replaces the entry.
                if (!forceDownload) {
                    return filePath;
                } else {
                    new File(filePath).delete();
                }
            }
            // The generated file name is the cache key, so URLs that produce the same name share
            // one entry.
            DiskLruCache.Editor editor = cache.edit(fileName);

            FetchResult result = dataFetcher.load(url);
            long count = 0;
            // Content length from the fetcher; it is -1 when the server sends none, which makes
            // verifyFile skip its size check.
            long total = result.length;
            BufferedInputStream bis = null;
            BufferedOutputStream bos = null;
            FileOutputStream fos = null;
            // Copies in chunks of up to 2048 bytes; the listener gets running counts such as 2048,
            // 4096 out of total.
            byte[] tmp = new byte[2048];
            try {
                bis = new BufferedInputStream(result.stream);
                fos = new FileOutputStream(editor.getFile(0));
                bos = new BufferedOutputStream(fos);
                int len;
                while ((len = bis.read(tmp)) != -1) {
                    // Checked before writing, so a cancel discards the chunk just read and ends
                    // the copy.
                    if (cancelled) {
                        break;
                    }
                    bos.write(tmp, 0, len);
                    count += len;
                    if (listener != null) {
                        listener.onProgress(count, total);
                    }
                }
                // Flushing before verification pushes buffered bytes to the file, otherwise the
                // length check could see too few.
                bos.flush();
                if (cancelled) {
                    // A cancelled edit is aborted and path stays null, which start's task treats
                    // as cancelled and reports nothing.
                    editor.abort();
                } else {
                    // Checked before commit, so an incomplete file is aborted and never cached:
                    // with total 10240 but 8192 bytes written, it fails as incomplete.
                    try {
                        verifyFile(editor.getFile(0).getAbsolutePath(), total);
                    } catch (BaseException e) {
                        editor.abort();
                        throw e;
                    }
                    editor.commit();
                    // Re-read after commit so the committed file is returned.
                    path = findCachedPath(cache, fileName);
                }
            } catch (IOException e) {
                // Read or write errors abort the edit so no partial entry is cached, then surface
                // as BaseException.
                editor.abort();
                throw new BaseException(e);
            } finally {
                // Close errors are caught and not rethrown.
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                        b.a.a_2.b(e);
                    }
                }
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        b.a.a_2.b(e);
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        b.a.a_2.b(e);
                    }
                }
            }
        } catch (IOException e1) {
            throw new BaseException(e1);
        } finally {
            // The cache is closed on every exit, including the early return of an existing cached
            // path.
            if (cache != null) {
                try {
                    cache.close();
                } catch (IOException e) {
                    b.a.a_2.b(e);
                }
            }
        }
        return path;
    }


    private Downloader(Builder builder) {
        url = builder.url;
        fileNameGenerator = builder.fileNameGenerator;
        cacheDir = builder.cacheDir;
        dataFetcher = builder.dataFetcher;
        listener = builder.listener;
        forceDownload = builder.forceDownload;
    }

    /**
     * Single-use: the synchronized check and set make a second call throw IllegalStateException
     * even from another thread.
     */
    public void start(final Callback callback) {
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already Executed");
            }
            executed = true;
        }
        if (callback == null) {
            throw new IllegalArgumentException("callback can not be null");
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                try {
                    String filePath = download();
                    // A null path without cancellation means no entry was produced, so it is
                    // reported as failure; after a cancel no callback fires.
                    if (filePath != null) {
                        callback.onSuccess(filePath);
                    } else {
                        if (!cancelled) {
                            callback.onFailure(new BaseException("download fail:filePath is null"));
                        }
                    }
                } catch (BaseException e) {
                    Thread.currentThread().interrupt();
                    callback.onFailure(e);
                }
            }
        });
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Throws if the path is empty, the file is missing, or its length differs from a known size.
     */
    private void verifyFile(String filePath, long size) throws BaseException {
        if (filePath == null || filePath.length() == 0) {
            throw new BaseException("文件保存失败");
        }
        File file = new File(filePath);
        if (!file.exists()) {
            throw new BaseException("文件保存失败");
        }
        // A negative size means unknown length, so size -1 accepts any existing file while size
        // 10240 requires exactly 10240 bytes.
        if (size >= 0 && file.length() != size) {
            throw new BaseException("文件不完整");
        }
    }

    /**
     * Returns the absolute path of entry file 0 only when the entry exists and the file is present
     * and non-empty; otherwise null.
     */
    private String findCachedPath(DiskLruCache cache, String fileName) throws IOException {
        DiskLruCache.Value value = cache.get(fileName);
        if (value != null) {
            File file = value.getFile(0);
            if (file != null && file.exists()) {
                long len = file.length();
                if (len > 0) {
                    return file.getAbsolutePath();
                }
            }
        }
        return null;
    }

    /**
     * Only sets the flag; a running copy loop notices it at its next chunk, and a task not yet
     * started returns without callbacks.
     */
    public void cancel() {
        cancelled = true;
    }

    /**
     * Collects settings for one Downloader; build copies them into a new instance, so later setter
     * calls do not affect it.
     */
    public static class Builder {
        private String url;
        private String cacheDir;
        private FileNameGenerator fileNameGenerator;
        private DataFetcher dataFetcher;
        private OnDownloadingListener listener;
        private boolean forceDownload;

        /**
         * Defaults: cacheDir "/dravotec/resource" resolved through CacheUtil, file name from
         * FileUtil.generateName, and a plain HTTP GET fetcher.
         */
        public Builder(String url) {
            this.url = url;
            this.cacheDir = "/dravotec/resource";
            fileNameGenerator = new DefaultFileNameGenerator();
            this.dataFetcher = new HttpDataFetcher();
        }

        public Builder setListener(OnDownloadingListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setFileNameGenerator(FileNameGenerator fileNameGenerator) {
            this.fileNameGenerator = fileNameGenerator;
            return this;
        }

        /**
         * When true, an existing cached entry is deleted and downloaded again instead of returned.
         */
        public Builder setForceDownload(boolean forceDownload) {
            this.forceDownload = forceDownload;
            return this;
        }

        public Downloader build() {
            return new Downloader(this);
        }
    }

    public static class DefaultFileNameGenerator implements FileNameGenerator {
        @Override
        public String generateFileName(String url) {
            return FileUtil.generateName(url);
        }
    }

    /**
     * Opens a GET with automatic redirects off on the first connection and follows 301 and 302
     * itself, up to five attempts.
     */
    static class HttpDataFetcher implements DataFetcher {

        @Override
        public FetchResult load(String url) throws BaseException {
            try {
                URL httpUrl = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) httpUrl.openConnection();
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod("GET");
                int code = conn.getResponseCode();
                // Each attempt opens a fresh connection to the Location header; 302 then 200 stops
                // after one hop, while any other status leaves code unchanged and the request
                // fails.
                int MAX_REDIRECTS = 5;

                if (code != HttpURLConnection.HTTP_OK) {
                    for (int count = 0; count < MAX_REDIRECTS; count++) {
                        if (HttpURLConnection.HTTP_MOVED_TEMP == code ||
                                code == HttpURLConnection.HTTP_MOVED_PERM) {
                            String location = conn.getHeaderField("Location");
                            if (location != null && !location.isEmpty()) {
                                conn = (HttpURLConnection) new URL(location).openConnection();
                                code = conn.getResponseCode();
                                if (code == HttpURLConnection.HTTP_OK) {
                                    break;
                                }
                            }
                        }
                    }
                }

                if (code != HttpURLConnection.HTTP_OK) {
                    throw new BaseException("获取数据错误");
                }
                conn.connect();
                // getContentLength gives -1 when the length is unknown; the returned stream is
                // closed later when download closes its buffered reader.
                int size = conn.getContentLength();
                InputStream is = conn.getInputStream();
                return new FetchResult(size, is);
            } catch (MalformedURLException e) {
                throw new BaseException(e);
            } catch (IOException e) {
                throw new BaseException(e);
            }
        }
    }

    static class FetchResult {
        long length;
        InputStream stream;

        public FetchResult(long length, InputStream stream) {
            this.length = length;
            this.stream = stream;
        }
    }

    public interface FileNameGenerator {
        String generateFileName(String url);
    }

    /**
     * Called with bytes written so far and the expected total, which may be -1.
     */
    public interface OnDownloadingListener {
        void onProgress(long count, long total);
    }

    /**
     * Both methods run on the executor's pool thread, not the caller's.
     */
    public interface Callback {
        void onSuccess(String path);

        void onFailure(BaseException exception);
    }

    public interface DataFetcher {
        FetchResult load(String url) throws BaseException;
    }
}
