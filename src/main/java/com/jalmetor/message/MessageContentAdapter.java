/*
 * Binds a list of JSON messages to rows: each row shows the sender and time on top, then either
 * the text or, when the content begins with the [img] marker, an image loaded from the rest of the
 * content. A tap on the sender line passes that sender to the listener.
 */
package com.jalmetor.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalmetor.R;
import com.jalmetor.activity.adapter.EfficientBaseAdapter;

import org.json.JSONObject;

/**
 * The messages of one conversation: sender and text, or the picture of a content "[img]" + its url;
 * a click on the sender shows who it is.
 */
public class MessageContentAdapter extends EfficientBaseAdapter {
    private OnShowUserDetailListener showUserDetailListener;

    public interface OnShowUserDetailListener {
        void onShow(String uid);
    }

    public MessageContentAdapter(Context context) {
        super(context, R.layout.message_content_row);
    }

    public void setOnShowUserDetailListener(OnShowUserDetailListener listener) {
        showUserDetailListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        final JSONObject item = mList.get(position);
        bindText(row, android.R.id.text1, item.optString("from") + "  " + item.optString("time"));
        String content = item.optString("content");
        // Content "[img]abc.png" is a picture loaded from "abc.png"; any other content, including
        // an empty one, is shown as text.
        boolean picture = content.startsWith("[img]");
        bindText(row, android.R.id.text2, content);
        // Both visibilities are set on every bind because rows are reused; a recycled picture row
        // would otherwise keep its image showing.
        row.findViewById(android.R.id.text2).setVisibility(picture ? View.GONE : View.VISIBLE);
        ImageView image = (ImageView) row.findViewById(R.id.message_row_image);
        image.setVisibility(picture ? View.VISIBLE : View.GONE);
        if (picture) {
            loadImage(image, content.substring("[img]".length()));
        }
        // A new listener on each bind captures this row's item, so a reused row reports its
        // current sender.
        row.findViewById(android.R.id.text1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showUserDetailListener != null) {
                    showUserDetailListener.onShow(item.optString("from"));
                }
            }
        });
        return row;
    }
}
