/*
 * Builds a student's question screen: a bar with two buttons sits above a list of the user's own
 * questions, which is filled from the server. The host sets what each button does through the two
 * setters. The list loads once during construction and again on each refresh call.
 */
package com.jalmetor.question;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalmetor.network.BpServer;
import com.jalmetor.view.JsonListView;

/** A student's questions, with the buttons to ask a new one and to see the beans. */
public class QuestionContainerView extends LinearLayout {
    private final Button createButton;
    private final Button beanButton;
    private final JsonListView myAskList;

    public QuestionContainerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        createButton = new Button(context);
        createButton.setText("我要提问");
        bar.addView(createButton);
        beanButton = new Button(context);
        beanButton.setText("我的豆豆");
        bar.addView(beanButton);
        addView(bar);
        myAskList = new JsonListView(context, "list", "title", "status_text");
        addView(myAskList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refreshMyAskList();
    }

    public void setOnCreateClickListener(OnClickListener listener) {
        createButton.setOnClickListener(listener);
    }

    public void setOnBeanInfoClickListener(OnClickListener listener) {
        beanButton.setOnClickListener(listener);
    }

    /**
     * Each call starts a new request whose result goes to the list's loader, and nothing guards
     * against overlap, so two quick refreshes send two requests.
     */
    public void refreshMyAskList() {
        new BpServer(myAskList.loader()).startMyQuestionList();
    }
}
