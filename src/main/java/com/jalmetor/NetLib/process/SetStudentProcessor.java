/*
 * Records the requesting student in the session parameters, then on the main thread rings the bell
 * and shows a dialog whose two buttons send AcceptStudent or RefuseStudent with that student's id.
 */
package com.jalmetor.NetLib.process;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.jalmetor.NetLib.AiPackage;
import com.jalmetor.NetLib.FudaoNetlib;
import com.jalmetor.util.BellUtils;

/**
 * A student asks this teacher for tutoring ("student#…"): the bell rings and the teacher accepts or
 * refuses; the answer goes back to the server.
 */
public class SetStudentProcessor implements Processable {
    private final Context context;

    public SetStudentProcessor(Context context) {
        // Kept as given rather than as the application context, because it is used to build an
        // AlertDialog.
        this.context = context;
    }

    @Override
    public boolean startProcessing(AiPackage pack) {
        final String student = pack.getPackageContent().split("#")[0];
        // Stored on the calling thread before the dialog appears, so the id is in place whatever
        // the teacher answers.
        FudaoNetlib.getInstance().getUserParams().studentid = student;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new BellUtils(context, "student_request").play(1);
                // The dialog cannot be cancelled, so it closes only through one of the two
                // answers.
                new AlertDialog.Builder(context).setTitle("辅导请求").setMessage("学生 " + student + " 请求您的辅导")
                        .setCancelable(false)
                        .setPositiveButton("接受", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The send result is not checked; without a connection the answer
                                // is not sent.
                                FudaoNetlib.getInstance().sendControllCommand("AcceptStudent", student);
                            }
                        })
                        .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FudaoNetlib.getInstance().sendControllCommand("RefuseStudent", student);
                            }
                        }).show();
            }
        });
        return true;
    }

    @Override
    public String getProcessorType() {
        return "SetStudent";
    }
}
