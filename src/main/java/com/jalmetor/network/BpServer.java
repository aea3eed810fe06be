package com.jalmetor.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jalmetor.Dravotec;
import com.jalmetor.core.AsyncHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Client of the tutoring site's API. Each start method sends one request in the background (with
 * the session id once logged in) and hands the answer to the AsyncHandler on the main thread. An
 * answer is a JSON object; one that carries an "error" text is a failure with that message.
 */
public class BpServer {
    protected static final String API_HOST = "www.tutor-site.example";
    private static final String NETWORK_ERROR = "网络异常，请检查网络后重试";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private AsyncHandler handler;
    private String requestMethod = "GET";
    private int numberOfAttempts = 1;
    private final List<String[]> postPairs = new ArrayList<String[]>();

    public BpServer() {
        this(null);
    }

    public BpServer(AsyncHandler handler) {
        this.handler = handler;
    }

    public void setRequestHandler(AsyncHandler handler) {
        this.handler = handler;
    }

    public void setNumberOfAttempts(int attempts) {
        numberOfAttempts = Math.max(1, attempts);
    }

    public void setRequestMethod(String method) {
        requestMethod = method;
    }

    public void addPostPair(String key, String value) {
        postPairs.add(new String[]{key, value});
    }

    // ---- configuration and users ----
    public void startLoadConfiguration() {
        request("config");
    }

    public void startLogin(String username, String password) {
        setRequestMethod("POST");
        addPostPair("username", username);
        addPostPair("password", password);
        request("user/login");
    }

    public void startLoadTeacherServerConfiguration(String username) {
        request("teacher/server", "username", username);
    }

    public void startTeacherInfo(String username, String type) {
        request("teacher/info", "username", username, "type", type);
    }

    public void startStudentInfo(String username) {
        request("student/info", "username", username);
    }

    public void startGetUserType(String username) {
        request("user/type", "username", username);
    }

    public void startSetTeacherStatus(int status) {
        request("teacher/status", "status", String.valueOf(status));
    }

    // ---- teachers ----
    public void startTeacherSearchWithGrade(int grade, String type) {
        request("teacher/search", "grade", String.valueOf(grade), "type", type);
    }

    public void startTeacherSearchWithTeacherId(String name, String type) {
        request("teacher/search", "keyword", name, "type", type);
    }

    public void startGetGoodCaseForTeacher(String teacher, int offset) {
        request("teacher/goodcase", "username", teacher, "offset", String.valueOf(offset));
    }

    public void startGetReplayForTeacher(String teacher, int offset) {
        request("teacher/replay", "username", teacher, "offset", String.valueOf(offset));
    }

    public void startGetStudentRemarkForTeacher(String teacher, int offset) {
        request("teacher/remark", "username", teacher, "offset", String.valueOf(offset));
    }

    // ---- free time and appointments ----
    public void startGetFreeTime(String username) {
        request("freetime/get", "username", username);
    }

    public void startSetFreeTime(String timeRange) {
        request("freetime/set", "timerange", timeRange);
    }

    public void startSetBusyTime(String timeRange) {
        request("freetime/busy", "timerange", timeRange);
    }

    public void startAppointmentList() {
        request("appointment/list");
    }

    public void startAppointmentListWithTeacher(String teacher) {
        request("appointment/list", "teacher", teacher);
    }

    public void startSubmitAppointment(String timeRange, String teacher) {
        request("appointment/submit", "timerange", timeRange, "teacher", teacher);
    }

    public void startCancelAppointment(int aid, String because) {
        request("appointment/cancel", "aid", String.valueOf(aid), "because", because);
    }

    public void startConfirmAppointment(int aid) {
        request("appointment/confirm", "aid", String.valueOf(aid));
    }

    public void startRefuseAppointment(int aid) {
        request("appointment/refuse", "aid", String.valueOf(aid));
    }

    public void startDeleteConfirm(int aid) {
        request("appointment/delete", "aid", String.valueOf(aid));
    }

    // ---- classes ----
    public void searchClassForId(String teacher, boolean isVip) {
        request("class/search", "teacher", teacher, "vip", isVip ? "1" : "0");
    }

    public void searchClassForGrade(String grade) {
        request("class/search", "grade", grade);
    }

    public void loadMyClassList(int offset) {
        request("class/mine", "offset", String.valueOf(offset));
    }

    public void loadClassDetail(String classId) {
        request("class/detail", "id", classId);
    }

    // ---- questions, documents and lessons ----
    public void startResolvingQuestion() {
        request("question/resolve");
    }

    public void startGetOneQuestion(String qid) {
        request("question/get", "qid", qid);
    }

    public void startDatumList() {
        request("resource/list");
    }

    public void startDeleteDatum() {
        request("resource/delete");
    }

    public void startSubmitFudaoRemark(String courseId, int rate, String comment, int wendaResult) {
        request("course/remark", "id", courseId, "rate", String.valueOf(rate), "comment", comment,
                "wenda", String.valueOf(wendaResult));
    }

    public void startPayBeanForFudao() {
        request("course/paybean");
    }

    public void startCourseExtendInfo(String sid) {
        request("course/extend", "sid", sid);
    }

    public void startCourseTeacherUp(String sid, String student, String level) {
        request("course/up", "sid", sid, "student", student, "level", level);
    }

    public void startSupportTeacherList() {
        request("teacher/support");
    }

    public void startTeacherBook(String teacher) {
        request("teacher/book", "username", teacher);
    }

    public void startAddTeacherBook(String teacher, String content) {
        request("teacher/book/add", "username", teacher, "content", content);
    }

    public void startVipInfo() {
        request("vip/info");
    }

    public void startCourseReplayList() {
        request("course/replays");
    }

    public void startMyQuestionList() {
        request("question/mine");
    }

    public void startRecommendQuestionList() {
        request("question/recommend");
    }

    public void startCreateQuestion(String imageUrl, int bean) {
        request("question/create", "url", imageUrl, "doudou", String.valueOf(bean));
    }

    // ---- beans (the site's currency) ----
    public void startBeanInfo() {
        request("bean/info");
    }

    public void startBeanOrder(String productId) {
        request("bean/order", "product", productId);
    }

    /** Uploads a file as the request body of a POST to the API path, named by its file name. */
    public void startUploadFile(String path, final File file) {
        final String url = localized(Uri.parse("http://" + apiHost() + "/api/" + path).buildUpon()
                .appendQueryParameter("name", file.getName())
                .appendQueryParameter("sid", Dravotec.globalBpSid == null ? "" : Dravotec.globalBpSid)
                .build().toString());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                AsyncResult result;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/octet-stream");
                    OutputStream out = connection.getOutputStream();
                    out.write(readAll(new FileInputStream(file)));
                    out.close();
                    JSONObject json = new JSONObject(new String(readAll(connection.getInputStream()), "UTF-8"));
                    String error = json.optString("error", "");
                    result = new AsyncResult(error.isEmpty(), error, json, null);
                } catch (IOException | JSONException e) {
                    result = new AsyncResult(false, NETWORK_ERROR, null, null);
                }
                deliver(result);
            }
        });
    }

    /** Loads an image; the result carries the bitmap. */
    public void loadBitmap(final String imageUrl) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                AsyncResult result;
                try {
                    byte[] bytes = readAll(open(localized(imageUrl), "GET", null));
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    result = new AsyncResult(bitmap != null, bitmap != null ? null : "图片格式错误", null, bitmap);
                } catch (Exception e) {
                    result = new AsyncResult(false, NETWORK_ERROR, null, null);
                }
                deliver(result);
            }
        });
    }

    /** Sends a request to the API under the given path; params are name/value pairs. */
    protected void request(String path, String... params) {
        Uri.Builder builder = Uri.parse("http://" + apiHost() + "/api/" + path).buildUpon();
        List<String[]> pairs = new ArrayList<String[]>();
        for (int i = 0; i + 1 < params.length; i += 2) {
            pairs.add(new String[]{params[i], params[i + 1]});
        }
        if (!TextUtils.isEmpty(Dravotec.globalBpSid)) {
            pairs.add(new String[]{"sid", Dravotec.globalBpSid});
        }
        final boolean isPost = "POST".equalsIgnoreCase(requestMethod);
        pairs.addAll(postPairs);
        postPairs.clear();
        final StringBuilder body = new StringBuilder();
        for (String[] pair : pairs) {
            if (isPost) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(Uri.encode(pair[0])).append('=').append(Uri.encode(pair[1] == null ? "" : pair[1]));
            } else {
                builder.appendQueryParameter(pair[0], pair[1] == null ? "" : pair[1]);
            }
        }
        final String url = localized(builder.build().toString());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                AsyncResult result = null;
                for (int attempt = 0; attempt < numberOfAttempts && result == null; attempt++) {
                    try {
                        String text = new String(readAll(open(url, requestMethod, isPost ? body.toString() : null)), "UTF-8");
                        JSONObject json = new JSONObject(text);
                        String error = json.optString("error", "");
                        result = new AsyncResult(error.isEmpty(), error, json, null);
                    } catch (IOException e) {
                        result = attempt + 1 < numberOfAttempts ? null : new AsyncResult(false, NETWORK_ERROR, null, null);
                    } catch (JSONException e) {
                        result = new AsyncResult(false, "服务器返回数据错误", null, null);
                    }
                }
                deliver(result);
            }
        });
    }

    protected String apiHost() {
        return API_HOST;
    }

    private void deliver(final AsyncResult result) {
        final AsyncHandler target = handler;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result.isSuccess()) {
                    target.handleSuccessResult(result);
                } else {
                    target.handleFailureResult(result);
                }
            }
        });
    }

    /**
     * Where the environment names a local server (system property fudao.localServer), a request for
     * http://host/path goes to &lt;localServer&gt;/host/path.
     */
    public static String localized(String url) {
        String local = System.getProperty("fudao.localServer");
        if (TextUtils.isEmpty(local) || url == null) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String rest = uri.getEncodedPath() + (uri.getEncodedQuery() == null ? "" : "?" + uri.getEncodedQuery());
        return local.replaceAll("/+$", "") + "/" + uri.getHost() + rest;
    }

    private static InputStream open(String url, String method, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setRequestMethod(method.toUpperCase());
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
        }
        if (connection.getResponseCode() >= 400) {
            throw new IOException("HTTP " + connection.getResponseCode());
        }
        return connection.getInputStream();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
