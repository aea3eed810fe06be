// Stand-in for the company's checkupdate library (not served by Maven): asks the update server set
// by init whether a newer version is offered, and offers it to the user.
// The check is GET <url>?versionCode=<running version code>&type=<type>, answered by
// {"code":0,"data":{"upgrade":1|0,"ignore":1|0 (0 = forced),"appVersion","upgradeDesc","downloadUrl"}}.
// Where the environment names a local server (system property fudao.localServer), the request for
// https://<host>/<path> goes to <local server>/<host>/<path>, as the app's own requests do.
// Outcomes: no answer -> RequestCheckUpdateFailListener; none offered -> RequestNoUpdateListener
// (and, when the caller asks to show the result, a toast that the app is up to date); offered with no
// activity to show a dialog in -> OnNeedUpdateListener; otherwise a
// dialog whose "update" opens the download URL (OnNeedUpdateListener), whose other button puts the
// update off (OnCancelListener) or, when forced, declines it (ForceUpdateListener).
package com.iyunxiao.checkupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.iyunxiao.checkupdate.callback.ForceUpdateListener;
import com.iyunxiao.checkupdate.callback.OnCancelListener;
import com.iyunxiao.checkupdate.callback.OnNeedUpdateListener;
import com.iyunxiao.checkupdate.callback.RequestCheckUpdateFailListener;
import com.iyunxiao.checkupdate.callback.RequestNoUpdateListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UpdateHelper {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService CHECKS = Executors.newSingleThreadExecutor();

    private static String checkUrl;
    private static int versionCode;
    private static Map<String, String> headers = Collections.emptyMap();

    /** url: the channel's check address; headers: sent with each check (may be null). */
    public static void init(String url, int runningVersionCode, Map<String, String> requestHeaders) {
        checkUrl = url;
        versionCode = runningVersionCode;
        headers = requestHeaders == null ? Collections.<String, String>emptyMap() : requestHeaders;
    }

    /** forceCheck: asked by the user (this stand-in keeps no put-off state, so every check asks the server). */
    public static void checkUpdate(Context context, int type, boolean forceCheck, boolean showResult,
                                   ForceUpdateListener forceUpdateListener, OnNeedUpdateListener needUpdateListener,
                                   OnCancelListener cancelListener, RequestCheckUpdateFailListener failListener,
                                   RequestNoUpdateListener noUpdateListener) {
        String url = checkUrl;
        int code = versionCode;
        CHECKS.execute(() -> {
            JSONObject offer = null;
            try {
                offer = fetch(url + (url.contains("?") ? "&" : "?") + "versionCode=" + code + "&type=" + type);
            } catch (Exception e) {
                Log.w("UpdateHelper", "update check failed", e);
            }
            JSONObject answer = offer;
            MAIN.post(() -> {
                if (answer == null) {
                    if (failListener != null) failListener.onRequestFail();
                } else if (answer.optInt("upgrade") != 1) {
                    if (showResult) Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                    if (noUpdateListener != null) noUpdateListener.onNoUpdate();
                } else if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
                    if (needUpdateListener != null) needUpdateListener.onNeedUpdate();
                } else {
                    offerUpdate((Activity) context, answer, forceUpdateListener, needUpdateListener, cancelListener);
                }
            });
        });
    }

    private static void offerUpdate(Activity activity, JSONObject offer,
                                    ForceUpdateListener forceUpdateListener, OnNeedUpdateListener needUpdateListener,
                                    OnCancelListener cancelListener) {
        boolean forced = offer.optInt("ignore", 1) == 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + offer.optString("appVersion"))
                .setMessage(offer.optString("upgradeDesc"))
                .setCancelable(!forced)
                .setPositiveButton("立即更新", (dialog, which) -> {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(offer.optString("downloadUrl"))));
                    } catch (ActivityNotFoundException e) {
                        Log.w("UpdateHelper", "no app opens the download URL", e);
                    }
                    if (needUpdateListener != null) needUpdateListener.onNeedUpdate();
                });
        if (forced) {
            builder.setNegativeButton("退出", (dialog, which) -> {
                if (forceUpdateListener != null) forceUpdateListener.onForceUpdate();
            });
        } else {
            builder.setNegativeButton("以后再说", (dialog, which) -> {
                if (cancelListener != null) cancelListener.onCancel();
            });
            builder.setOnCancelListener(dialog -> {
                if (cancelListener != null) cancelListener.onCancel();
            });
        }
        builder.show();
    }

    /** The "data" of the server's answer, or null when it answers with another code. */
    private static JSONObject fetch(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(local(address)).openConnection();
        connection.setConnectTimeout(10_000);
        connection.setReadTimeout(10_000);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            JSONObject root = new JSONObject(body.toString("UTF-8"));
            return root.optInt("code", -1) == 0 ? root.optJSONObject("data") : null;
        } finally {
            connection.disconnect();
        }
    }

    private static String local(String address) {
        String server = System.getProperty("fudao.localServer");
        if (server == null || server.isEmpty()) {
            return address;
        }
        Uri uri = Uri.parse(address);
        String query = uri.getEncodedQuery();
        return server.replaceAll("/+$", "") + "/" + uri.getHost() + uri.getEncodedPath() + (query != null ? "?" + query : "");
    }
}
