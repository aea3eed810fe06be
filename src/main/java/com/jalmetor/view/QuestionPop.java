/*
 * Holds one pending question picture in a static field, so the value is shared by every
 * QuestionPop in the process, and shows a popup that lets the student drop it. setQuestionUrl on
 * any instance sets the shared value, and the static hasQuestionUrl and getQuestionUrl read it.
 * The popup's give-up button clears the value and closes the popup.
 */
package com.jalmetor.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The notice shown while a student takes a question to another teacher: the question's picture
 * stays pending (hasQuestionUrl) until a teacher is asked or the student gives up.
 */
public class QuestionPop {
    /**
     * Null means no question is pending; being static, the value outlives the popup and any one
     * instance.
     */
    private static String questionUrl;
    private final Activity activity;
    private final View parent;

    public QuestionPop(Activity activity, View parent) {
        this.activity = activity;
        this.parent = parent;
    }

    public static boolean hasQuestionUrl() {
        return questionUrl != null;
    }

    public static String getQuestionUrl() {
        return questionUrl;
    }

    public void setQuestionUrl(String url) {
        questionUrl = url;
    }

    public void show(int x, int y) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(activity);
        text.setText("请选择一位老师来回答您的问题");
        content.addView(text);
        Button giveUp = new Button(activity);
        giveUp.setText("不问了");
        content.addView(giveUp);
        final PopupWindow pop = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        giveUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                questionUrl = null;
                pop.dismiss();
            }
        });
        // With NO_GRAVITY, x and y are offsets from the window's top-left; parent only supplies
        // the window to show in.
        pop.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
    }
}
