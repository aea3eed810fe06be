/*
 * Splits the answer into status and reason and does the alert work on the main thread, since
 * packages may arrive on the connection's background reader thread.
 */
package com.jalmetor.NetLib.process;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalmetor.NetLib.AiPackage;
import com.jalmetor.util.AlertUtils;

/**
 * The answer to a teacher's "AnswerQuestion": the waiting notice closes, and a refusal ("1#reason")
 * is shown.
 */
public class AnswerQuestionResProcessor implements Processable {
    private final Context context;

    public AnswerQuestionResProcessor(Context context) {
        this.context = context;
    }

    @Override
    public boolean startProcessing(AiPackage pack) {
        final String[] params = pack.getPackageContent().split("#");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AlertUtils.dismissOnceAlert();
                // Any status other than "0", including empty content, shows an alert: the reason
                // when one follows, else the built-in message.
                if (!"0".equals(params[0])) {
                    new AlertUtils(context).alert(params.length > 1 ? params[1] : "无法进入答题");
                }
            }
        });
        return true;
    }

    @Override
    public String getProcessorType() {
        return "AnswerQuestionRes";
    }
}
