/*
 * Chat panel for one conversation at a time. loadMessages sets the current type and id, clears the
 * list and fetches that conversation; send posts text and then reloads the current conversation; a
 * picture goes through the chooser, then the uploader, and is sent as "[img]" plus the uploaded
 * URL. The current type and id are the shared state: a fetch answer is shown only if they still
 * match its request, while an upload keeps the values from when it started. A chooser must be set
 * before pictures can be picked or their results read.
 */
package com.jalmetor.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalmetor.core.AsyncHandler;
import com.jalmetor.core.ImageChooser;
import com.jalmetor.network.AsyncResult;
import com.jalmetor.network.MessageBp;
import com.jalmetor.resource.ResourceImageUploader;
import com.jalmetor.util.ToastUtil;

/**
 * One conversation, with a user (type 0) or a group (type 1): its messages, a line to write, and a
 * picture button that sends a chosen image.
 */
public class MessageContentView extends LinearLayout {
    private final MessageContentAdapter adapter;
    private final EditText input;
    private ImageChooser chooser;
    /**
     * 0 for a user, 1 for a group; currentFromIsGroup reads only this field.
     */
    private int currentType;
    /**
     * Null until loadMessages runs, which keeps both the send and the picture buttons inactive.
     */
    private String currentFromId;

    public MessageContentView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        ListView list = new ListView(context);
        adapter = new MessageContentAdapter(context);
        list.setAdapter(adapter);
        // Height 0 with weight 1 lets the list take all the space the input bar leaves.
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(context);
        input = new EditText(context);
        bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button picture = new Button(context);
        picture.setText("图片");
        picture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a chooser or an open conversation, the button does nothing.
                if (chooser != null && currentFromId != null) {
                    chooser.choose(ImageChooser.FROM_ALBUM);
                }
            }
        });
        bar.addView(picture);
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                // Whitespace-only text is not sent, and the box is cleared at once, before the
                // server answers.
                if (text.length() > 0 && currentFromId != null) {
                    send(text);
                    input.setText("");
                }
            }
        });
        bar.addView(send);
        addView(bar);
    }

    public void setOnFaceClickListener(MessageContentAdapter.OnShowUserDetailListener listener) {
        adapter.setOnShowUserDetailListener(listener);
    }

    public void loadMessages(final int type, final String fromId) {
        currentType = type;
        currentFromId = fromId;
        // Clearing before the request keeps the old conversation from showing under the new one,
        // even if the fetch fails.
        adapter.removeAllItem();
        adapter.notifyDataSetChanged();
        new MessageBp(new AsyncHandler() {
            @Override
            public void handleSuccessResult(AsyncResult result) {
                // Open user A, then group B before A's answer returns: A's answer fails this check
                // and is dropped.
                if (type != currentType || !TextUtils.equals(fromId, currentFromId)) {
                    return;
                }
                adapter.setData("list", "count", result.getResultData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void handleFailureResult(AsyncResult result) {
                ToastUtil.ShowShort(getContext(), result.getResultMessage());
            }
        }).loadMessages(type, fromId);
    }

    private void send(String content) {
        send(currentType, currentFromId, content);
    }

    private void send(int type, String fromId, String content) {
        new MessageBp(new AsyncHandler() {
            @Override
            public void handleSuccessResult(AsyncResult result) {
                // Reloads whatever conversation is current when the answer comes, which may differ
                // from the one the message went to.
                loadMessages(currentType, currentFromId);
            }

            @Override
            public void handleFailureResult(AsyncResult result) {
                ToastUtil.ShowShort(getContext(), "发送失败：" + result.getResultMessage());
            }
        }).sendMessage(type, fromId, content);
    }

    public String getCurrentFromId() {
        return currentFromId;
    }

    public boolean currentFromIsGroup() {
        return currentType == 1;
    }

    public void setChooser(ImageChooser chooser) {
        this.chooser = chooser;
    }

    public boolean isChooserNull() {
        return chooser == null;
    }

    public void reinitializeImageChooser(ImageChooser chooser) {
        this.chooser = chooser;
    }

    /** Uploads the chosen picture and sends it as a message. */
    public void onDatumChooseResult(int requestCode, int resultCode, Intent data) {
        // The chooser is read without a null check, so it must have been set first (see
        // isChooserNull); a null path stops here with nothing sent.
        String path = chooser.getPathFromResult(requestCode, data);
        if (path == null) {
            return;
        }
        // Type and id are taken now, so the picture goes to the conversation it was chosen in even
        // if the user switches during the upload.
        final int type = currentType;
        final String fromId = currentFromId;
        new ResourceImageUploader(getContext()).startUpload(path, new AsyncHandler() {
            @Override
            public void handleSuccessResult(AsyncResult result) {
                send(type, fromId, "[img]" + result.getResultData().optString("url"));
            }

            @Override
            public void handleFailureResult(AsyncResult result) {
                ToastUtil.ShowShort(getContext(), "图片上传失败");
            }
        });
    }
}
