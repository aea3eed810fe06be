/*
 * Fills the shared netlib's user params with the teacher, this user as student, the tutoring type,
 * the screen size and the question picture, registers a SessionIdProcessor and shows a progress
 * dialog. A background thread reconnects when needed, waits up to ten seconds for the connection,
 * and sends AskTeacher. Back on the UI thread it closes the dialog and warns when the send failed.
 * Both setters must be called before execute, which reads the two fields.
 */
package com.jalmetor.activity.assist;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.jalmetor.Dravotec;
import com.jalmetor.DravotecConfiguration;
import com.jalmetor.NetLib.FudaoNetlib;
import com.jalmetor.NetLib.process.SessionIdProcessor;
import com.jalmetor.util.ToastUtil;

/**
 * Asks a teacher for a tutoring session: it connects to the tutoring server and sends "AskTeacher"
 * (teacher, free or paid, type, relation, and the class or the question picture); the server's
 * session id then starts the session (SessionIdProcessor).
 */
public class FudaoLauncher {
    private static final long CONNECT_WAIT_MS = 10000;

    private final Context context;
    private final String teacher;
    private final boolean isFree;
    private final int fudaoType;
    private final int relationType;
    /**
     * Both fields default to empty, so a request with no class or no picture sends an empty string
     * in that slot rather than null.
     */
    private String questionPicUrl = "";
    private String classId = "";

    public FudaoLauncher(Context context, String teacher, boolean isFree, int fudaoType, int relationType) {
        this.context = context;
        this.teacher = teacher;
        this.isFree = isFree;
        this.fudaoType = fudaoType;
        this.relationType = relationType;
    }

    public void setQuestionPicURL(String url) {
        questionPicUrl = url;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void execute() {
        final FudaoNetlib netlib = FudaoNetlib.getInstance();
        DravotecConfiguration config = new DravotecConfiguration(context);
        final FudaoNetlib.NetlibParams params = netlib.getUserParams();
        params.teacherId = teacher;
        params.studentid = Dravotec.globalUsername;
        params.fudaoType = fudaoType;
        params.localWidth = config.getScreenWidth();
        params.localHeight = config.getScreenHeight();
        params.appendParams = questionPicUrl;
        // Registered before the request goes out, so a session id that comes back already has its
        // processor.
        netlib.registerReceiveProcessor(new SessionIdProcessor(context));
        final ProgressDialog progress = ProgressDialog.show(context, null, "正在请求老师，请稍候...", true, false);
        new Thread("fudao-launcher") {
            @Override
            public void run() {
                if (!netlib.isConnected()) {
                    netlib.reconnect();
                    long end = System.currentTimeMillis() + CONNECT_WAIT_MS;
                    // Polls every 100 ms. After 10 000 ms, or on an interrupt, it stops waiting
                    // and sends anyway, leaving the send's result to report the failure.
                    while (!netlib.isConnected() && System.currentTimeMillis() < end) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                }
                // The boolean returned here is the only failure signal. The cast below requires
                // the context to be an Activity, so the dialog and the toast are touched on its UI
                // thread.
                final boolean sent = netlib.sendControllCommand("AskTeacher", teacher, isFree ? "1" : "0",
                        String.valueOf(fudaoType), String.valueOf(relationType), classId, questionPicUrl);
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.dismiss();
                        if (!sent) {
                            ToastUtil.ShowLong(context, "无法连接辅导服务器，请稍后再试");
                        }
                    }
                });
            }
        }.start();
    }
}
