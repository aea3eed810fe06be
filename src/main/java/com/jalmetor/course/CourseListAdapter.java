/*
 * Builds every row in code from the JSONObject at that position in the inherited mList: a text
 * with title and time, and a share button. The button hands that row's "sid" and "cover" to the
 * listener given at construction.
 */
package com.jalmetor.course;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmetor.activity.adapter.EfficientBaseAdapter;

import org.json.JSONObject;

/** The user's lesson replays: title and time, and a button that shares the replay. */
public class CourseListAdapter extends EfficientBaseAdapter {
    private final OnShareReplayListener listener;

    public interface OnShareReplayListener {
        void onShare(String sid, String coverUrl);
    }

    public CourseListAdapter(Context context, OnShareReplayListener listener) {
        super(context, 0);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the click listener captures this row's item rather than a later one.
        final JSONObject item = mList.get(position);
        // A new row is built on each call; convertView is not reused.
        LinearLayout row = new LinearLayout(mContext);
        TextView text = new TextView(mContext);
        // optString yields "" for a missing key, so absent fields show as empty text.
        text.setText(item.optString("title") + "  " + item.optString("time"));
        // Zero width with weight 1 lets the text take the remaining space and pushes the button to
        // the end of the row.
        row.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button share = new Button(mContext);
        share.setText("分享");
        // A focusable button inside a ListView row would stop the row's own click from reaching
        // onItemClick.
        share.setFocusable(false);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShare(item.optString("sid"), item.optString("cover"));
            }
        });
        row.addView(share);
        return row;
    }
}
