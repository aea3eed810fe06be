/*
 * Shows one teacher's notes in a JsonListView and loads them as soon as the view is built. The
 * list reads its rows from "list", with "content" as the first line and "from" as the second. The
 * send button posts the trimmed input for that teacher. On success it clears the input and fetches
 * the whole list again, so a new note appears only after that refetch. The close button only
 * forwards to the listener set from outside.
 */
package com.jalmetor.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jalmetor.core.AsyncHandler;
import com.jalmetor.network.AsyncResult;
import com.jalmetor.network.BpServer;
import com.jalmetor.util.OSUtils;
import com.jalmetor.util.ToastUtil;

/** A teacher's guest book: the notes left for the teacher, and a line to leave one. */
public class TeacherBookView extends LinearLayout {
    private final String teacher;
    private final JsonListView notes;
    private final EditText input;
    private OnCloseBookViewListener closeListener;

    public interface OnCloseBookViewListener {
        void onCloseBookView();
    }

    public TeacherBookView(Context context, final String teacher) {
        super(context);
        this.teacher = teacher;
        setOrientation(VERTICAL);
        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the close button does nothing.
                if (closeListener != null) {
                    closeListener.onCloseBookView();
                }
            }
        });
        addView(close);
        notes = new JsonListView(context, "list", "content", "from");
        // A height of 0 with weight 1 gives the list all the height left between the close button
        // and the input row.
        addView(notes, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        input = new EditText(context);
        addView(input);
        Button send = new Button(context);
        send.setText("留言");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                leaveNote();
            }
        });
        addView(send);
        new BpServer(notes.loader()).startTeacherBook(teacher);
    }

    private void leaveNote() {
        String text = input.getText().toString().trim();
        // Blank or whitespace-only input sends nothing and leaves the field as it is.
        if (text.length() == 0) {
            return;
        }
        new BpServer(new AsyncHandler() {
            @Override
            public void handleSuccessResult(AsyncResult result) {
                input.setText("");
                // The list is fetched again rather than the note being added locally, so what is
                // shown comes from the server's answer.
                new BpServer(notes.loader()).startTeacherBook(teacher);
            }

            @Override
            public void handleFailureResult(AsyncResult result) {
                ToastUtil.ShowShort(getContext(), result.getResultMessage());
            }
        }).startAddTeacherBook(teacher, text);
    }

    public void setOnCloseBookViewListener(OnCloseBookViewListener listener) {
        closeListener = listener;
    }

    public void hideKeyboardIfNeed() {
        // Passes the input's window token; the token is null until the input is attached to a
        // window.
        OSUtils.hideSoftInput(getContext(), input.getWindowToken());
    }
}
