/*
 * Builds a vertical stack of a picture, a text line and a message button, then requests the
 * student's info by username from the constructor. On success the text gets the name, username,
 * grade and school. If the answer has a face value, a second request loads that picture into the
 * image. On failure the text shows the error message. The message button only calls the listener
 * the caller passes in.
 */
package com.jalmetor.view;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmetor.core.AsyncHandler;
import com.jalmetor.network.AsyncResult;
import com.jalmetor.network.BpServer;

import org.json.JSONObject;

/** A student: face, name, grade and school, with a button to message the student. */
public class StudentDetailView extends LinearLayout {

    public StudentDetailView(Context context, String username, OnClickListener onMessageClick) {
        super(context);
        setOrientation(VERTICAL);
        final ImageView face = new ImageView(context);
        addView(face);
        final TextView info = new TextView(context);
        addView(info);
        Button message = new Button(context);
        message.setText("发消息");
        message.setOnClickListener(onMessageClick);
        addView(message);
        new BpServer(new AsyncHandler() {
            @Override
            public void handleSuccessResult(AsyncResult result) {
                JSONObject student = result.getResultData().optJSONObject("student");
                // An answer without a "student" object leaves both the text and the picture empty.
                if (student == null) {
                    return;
                }
                // For realname A, username a1, grade G and school S the text reads "A @a1" and
                // then "G S" on a second line; a missing field shows as an empty string.
                info.setText(student.optString("realname") + " @" + student.optString("username") + "\n"
                        + student.optString("grade") + " " + student.optString("school"));
                // isNull is true both when "face" is missing and when it is JSON null, so either
                // case skips the picture request.
                if (!student.isNull("face")) {
                    new BpServer(new AsyncHandler() {
                        @Override
                        public void handleSuccessResult(AsyncResult result) {
                            face.setImageBitmap(result.getBitmap());
                        }

                        // A failed picture load is ignored, and the image stays empty.
                        @Override
                        public void handleFailureResult(AsyncResult result) {
                        }
                    }).loadBitmap(student.optString("face"));
                }
            }

            @Override
            public void handleFailureResult(AsyncResult result) {
                info.setText(result.getResultMessage());
            }
        }).startStudentInfo(username);
    }
}
