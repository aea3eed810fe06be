/*
 * Wires up logging and log upload behind a process-wide singleton. init() configures XLog and
 * builds a logger whose TagPrefixInterceptor turns message prefixes into tags before the
 * PrinterRegistry prints them, with logcat added in debug. It also creates the OkHttp and Retrofit
 * clients used for upload. The registry exists from construction, so components can be registered
 * before init, but the logger, preferences and retrofit stay null until init runs. Through mark()
 * and isMarked(), SharedPreferences record which timestamps have been marked.
 */
package com.allalix.commonlog;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.naming.FileNameGenerator;
import com.allalix.commonlog.registry.LogRegistry;
import com.allalix.commonlog.template.BaseLogTemplate;
import com.allalix.commonlog.util.LogFileConstants;
import com.allalix.commonlog.util.LogFileNames;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class YxLogger {

    private static final YxLogger INSTANCE = new YxLogger();

    private com.elvishew.xlog.Logger logger;

    private LogRegistry registry;

    /**
     * Null until init; uses the Gson converter from LogFileConstants and either the caller's
     * client or the default one built in init.
     */
    public Retrofit retrofit;

    private OkHttpClient httpClient;

    private SharedPreferences prefs;

    private boolean enabled;

    /**
     * Set by init; selects test URLs in HostRewriteInterceptor, enables logcat and HTTP body
     * logging here, and turns on extra debug output in UploadingBackupStrategy.
     */
    public boolean debug;

    /**
     * Creates only the registry, so registration needs no Context.
     */
    public YxLogger() {
        registry = new LogRegistry();
    }


    public static YxLogger getInstance() {
        return INSTANCE;
    }

    /**
     * Builds a per-tag name generator producing prefix&infix-timestamp.ing; for example, prefix
     * "app", infix "main" and timestamp 1000 give "app&main-1000.ing". On the first call only, an
     * existing file found for the tag is reused, so writing continues in it instead of starting a
     * new file.
     */
    public FileNameGenerator createFileNameGenerator(final String tag, final BaseLogTemplate template) {
        return new FileNameGenerator() {

            boolean first = true;

            @Override
            public boolean isFileNameChangeable() {
                // Returning true lets the file printer ask for a name again on later writes rather
                // than keeping the first one.
                return true;
            }

            @Override
            public String generateFileName(int level, long timestamp) {
                String fileName = template.getFileNamePrefix() + "&" + template.getFileNameInfix() + "-" + timestamp + ".ing";
                if (first) {
                    first = false;

                    String name = LogFileNames.findExistingFileName(tag);
                    if (name != null) {
                        fileName = name;
                    }
                }


                return fileName;
            }
        };
    }

    /**
     * Reads the flag stored by mark(); keys are the timestamp in decimal, and timestamps never
     * marked read false. Requires init, since prefs is null before it.
     */
    public boolean isMarked(long timestamp) {
        return prefs.getBoolean(timestamp + "", false);
    }

    public LogRegistry getRegistry() {
        return registry;
    }

    public com.elvishew.xlog.Logger getLogger() {
        return logger;
    }


    public void init(Context context, boolean debug, boolean enabled, OkHttpClient httpClient) {
        // An IllegalStateException from XLog setup is printed so the rest of init still runs.
        try {
            com.elvishew.xlog.LogConfiguration.Builder builder = new com.elvishew.xlog.LogConfiguration.Builder();
            // debug模式打印详细的日志
            builder.logLevel(debug ? 2 : 6);
            builder.tag("YX_TAG");
            com.elvishew.xlog.XLog.init(builder.build());
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        context.getApplicationContext();
        // Private preferences file that backs mark() and isMarked().
        prefs = context.getSharedPreferences("YxLoggerV3FDSP", Context.MODE_PRIVATE);

        this.debug = debug;
        this.enabled = enabled;
        this.httpClient = httpClient;


        // The interceptor runs before the printers, so the code prefix added by BaseLogger becomes
        // the tag that PrinterRegistry dispatches on.
        TagPrefixInterceptor interceptor = new TagPrefixInterceptor();

        // The PrinterRegistry acts as one printer that forwards each line to the YxFilePrinter
        // registered under the line's tag.
        Printer fileprinter = registry.getPrinter();
        // In debug, lines also go to logcat through AndroidPrinter; otherwise they go only to the
        // file printers.
        if (debug) {
            Printer androidprinter = new com.elvishew.xlog.printer.AndroidPrinter();

            com.elvishew.xlog.Logger.Builder builder = new com.elvishew.xlog.Logger.Builder();
            builder.tag("FUDAO_TAG");
            builder.addInterceptor(interceptor);
            builder.printers(androidprinter, fileprinter);
            logger = builder.build();

        } else {

            com.elvishew.xlog.Logger.Builder builder = new com.elvishew.xlog.Logger.Builder();
            builder.tag("FUDAO_TAG");
            builder.addInterceptor(interceptor);
            builder.printers(fileprinter);
            logger = builder.build();
        }
        // A client passed by the caller is used as-is, without the gzip, host-rewrite and logging
        // interceptors added below.
        if (this.httpClient == null) {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            YxHttpLoggingInterceptor intercept = new YxHttpLoggingInterceptor();
            intercept.setLevel(debug ? YxHttpLoggingInterceptor.Level.BODY : YxHttpLoggingInterceptor.Level.NONE);
            clientBuilder.connectTimeout(30, TimeUnit.SECONDS);
            // Application interceptors run before network interceptors, so the HTTP logger sees
            // the rewritten and compressed request.
            clientBuilder.addInterceptor(new GzipRequestInterceptor());
            clientBuilder.addInterceptor(new HostRewriteInterceptor());
            clientBuilder.addNetworkInterceptor(intercept);
            clientBuilder.readTimeout(30, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(30, TimeUnit.SECONDS);
            this.httpClient = clientBuilder.build();
        }
        // Retrofit needs a base URL; with the default client, HostRewriteInterceptor replaces its
        // scheme and host on each request.
        retrofit = new Retrofit.Builder().baseUrl("http://logserver.example")
                .client(this.httpClient)
                .addConverterFactory(GsonConverterFactory.create(LogFileConstants.GSON))
                .build();

    }

    public boolean getEnabled() {
        return enabled;
    }

    /**
     * apply() writes asynchronously but updates the in-memory values at once, so isMarked sees the
     * mark immediately.
     */
    public void mark(long timestamp) {
        prefs.edit().putBoolean(timestamp + "", true).apply();
    }

    /**
     * Gzips a request body only when the caller has already set Content-Encoding: gzip; all other
     * requests pass through unchanged.
     */
    class GzipRequestInterceptor implements Interceptor {
        private RequestBody gzip(final RequestBody body) {
            return new RequestBody() {
                @Override
                public MediaType contentType() {
                    return body.contentType();
                }

                @Override
                public long contentLength() {
                    // With -1 as the length, OkHttp streams the body without a fixed
                    // Content-Length.
                    return -1; // We don't know the compressed length in advance!
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                    body.writeTo(gzipSink);

                    // Closing the gzip sink writes the gzip trailer; without it the compressed
                    // stream would be incomplete.
                    gzipSink.close();
                }
            };
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            if (originalRequest.body() == null
                    || !TextUtils.equals(originalRequest.header("Content-Encoding"), "gzip")) {
                return chain.proceed(originalRequest);
            }

            Request.Builder builder = originalRequest.newBuilder();
            // header() replaces the existing value rather than adding a second one.
            builder.header("Content-Encoding", "gzip");
            builder.method(originalRequest.method(), gzip(originalRequest.body()));
            return chain.proceed(builder.build());
        }
    }

}
