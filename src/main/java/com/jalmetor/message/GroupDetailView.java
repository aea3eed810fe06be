/*
 * Vertical panel with a text line and three buttons whose clicks go to the listeners passed in.
 * The constructor also starts a group detail request for gid; a successful answer fills the text
 * with title, owner and notice, and a failed one with the error message. The owner kept from that
 * answer is what isMyGroup compares.
 */
package com.jalmetor.message;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmetor.Dravotec;
import com.jalmetor.core.AsyncHandler;
import com.jalmetor.network.AsyncResult;
import com.jalmetor.network.MessageBp;

import org.json.JSONObject;

/** A group: its name, owner and notice, with buttons for its members, resources and replays. */
public class GroupDetailView extends LinearLayout {
    private final TextView info;
    /**
     * Null until the request succeeds with a group object, so isMyGroup is false before then.
     */
    private String owner;

    public GroupDetailView(Context context, String gid, OnClickListener memberListener,
                           OnClickListener resourceListener, OnClickListener replayListener) {
        super(context);
        setOrientation(VERTICAL);
        info = new TextView(context);
        addView(info);
        addButton("群成员", memberListener);
        addButton("群资源", resourceListener);
        addButton("群回放", replayListener);
        new MessageBp(new AsyncHandler() {
            @Override
            public void handleSuccessResult(AsyncResult result) {
                JSONObject group = result.getResultData().optJSONObject("group");
                // A success without a group object leaves the text empty and the owner unset.
                if (group != null) {
                    owner = group.optString("owner");
                    info.setText(group.optString("title") + "\n群主：" + owner + "\n" + group.optString("notice"));
                }
            }

            @Override
            public void handleFailureResult(AsyncResult result) {
                info.setText(result.getResultMessage());
            }
        }).groupDetail(gid);
    }

    private void addButton(String text, OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        addView(button);
    }

    /** True when the user owns this group. */
    public boolean isMyGroup() {
        // The comparison with the global user name is exact, letter case included.
        return owner != null && owner.equals(Dravotec.globalUsername);
    }
}
